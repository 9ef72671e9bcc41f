/*
 * Removes the playlist memberships listed in the dialog's arguments when the user confirms, and
 * shows a success or error toast.
 */
package app.playlist.dialog;

import android.content.DialogInterface;
import android.widget.Toast;

import app.playlist.download.PlaylistManager;

import info.slice82cut.soediv.R;

class RemoveMembersClickListener implements DialogInterface.OnClickListener {

  final PlaylistMembersRemoveDialog dialog;

  RemoveMembersClickListener(PlaylistMembersRemoveDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(DialogInterface aDialog, int which) {
    long[] playlistsMemberIds = dialog.getArguments().getLongArray("playlistsMemberIds");
    try {
      // The ids are the same array the dialog used to list the titles, so the removal matches what
      // was shown.
      PlaylistManager.removeVideos(dialog.getActivity(), playlistsMemberIds);
      Toast.makeText(dialog.getActivity(), R.string.playlist__videos_removed_from_playlist, Toast.LENGTH_SHORT)
          .show();
    } catch (Exception e) {
      Toast.makeText(dialog.getActivity(), R.string.playlist__error_remove_videos_from_playlist, Toast.LENGTH_SHORT)
          .show();
    }
  }

}
