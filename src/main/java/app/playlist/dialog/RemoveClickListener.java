/*
 * Deletes the playlists whose ids are in the remove dialog's arguments when the user confirms,
 * then reports success or failure in a toast.
 */
package app.playlist.dialog;

import android.content.DialogInterface;
import android.widget.Toast;

import app.playlist.download.PlaylistManager;

import info.slice82cut.soediv.R;

class RemoveClickListener implements DialogInterface.OnClickListener {

  final PlaylistRemoveDialog dialog;

  RemoveClickListener(PlaylistRemoveDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(DialogInterface aDialog, int which) {
    long[] playlistIds = dialog.getArguments().getLongArray("playlistIds");
    try {
      // Any exception from the delete shows the error toast instead.
      PlaylistManager.deleteNonDefaultPlaylists(dialog.getActivity(), playlistIds);
      Toast.makeText(dialog.getActivity(), R.string.playlist__playlists_removed, Toast.LENGTH_SHORT).show();
    } catch (Exception e) {
      Toast.makeText(dialog.getActivity(), R.string.playlist__error_remove_playlists, Toast.LENGTH_SHORT).show();
    }
  }

}
