/*
 * A playlist picker that applies a stored video action to the chosen playlist: adding, moving or
 * copying the given videos into it. newInstance packs the action code, video ids and membership
 * ids into the arguments and always enables the create entry. Picks go through its own listener to
 * performAction; choosing to create opens a PlaylistActionDialog with the same arguments, so the
 * action runs on the new playlist instead.
 */
package app.playlist.dialog;

import android.os.Bundle;
import android.widget.Toast;

import app.playlist.download.PlaylistManager;
import app.playlist.model.PlaylistInfo;

import info.slice82cut.soediv.R;

public class PlaylistAddVideosDialog extends PlaylistPickerDialog {

  private static final String TAG = PlaylistAddVideosDialog.class.getSimpleName();

  /**
   * Returned by getListener, so picks bypass any host and reach performAction.
   */
  private PlaylistPickerListener pickerListener = new AddVideosPickerListener(this);

  /**
   * playlistMemberIds is used only for action 2, where those memberships are removed after the
   * add.
   */
  public static PlaylistAddVideosDialog newInstance(int action, long[] videoCacheIds, long[] playlistMemberIds) {
    Bundle args = new Bundle();
    args.putInt("action", action);
    args.putLongArray("videoCacheIds", videoCacheIds);
    args.putLongArray("playlistsMemberIds", playlistMemberIds);
    args.putBoolean("createAllowed", true);
    PlaylistAddVideosDialog dialog = new PlaylistAddVideosDialog();
    dialog.setArguments(args);
    return dialog;
  }

  // action: 1 add, 2 move, 3 copy
  void performAction(PlaylistInfo playlist) {
    long playlistId = playlist.id;
    String playlistName = playlist.name;
    int action = getArguments().getInt("action");
    long[] videoCacheIds = getArguments().getLongArray("videoCacheIds");
    long[] playlistMemberIds = getArguments().getLongArray("playlistsMemberIds");
    // The add comes first; for a move the old memberships are removed only if the add did not
    // throw.
    try {
      PlaylistManager.addVideosToPlaylist(getActivity(), playlistId, videoCacheIds);
      if (action == 2) {
        PlaylistManager.removeVideos(getActivity(), playlistMemberIds);
      }
      String message = null;
      switch (action) {
      case 1:
        message = getString(R.string.playlist__videos_added_to_playlist, playlistName);
        break;
      case 2:
        message = getString(R.string.playlist__videos_moved_to_playlist, playlistName);
        break;
      case 3:
        message = getString(R.string.playlist__videos_copied_to_playlist, playlistName);
        break;
      }
      Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    } catch (Exception e) {
      String message = null;
      switch (action) {
      case 1:
        message = getString(R.string.playlist__error_add_to_playlist);
        break;
      case 2:
        message = getString(R.string.playlist__error_move_to_playlist);
        break;
      case 3:
        message = getString(R.string.playlist__error_copy_to_playlist);
        break;
      }
      Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }
  }

  @Override
  protected PlaylistPickerListener getListener() {
    return pickerListener;
  }

  @Override
  protected void showCreateDialog() {
    // Passing the same arguments keeps the action and id arrays, so the new playlist receives the
    // videos.
    PlaylistActionDialog dialog = PlaylistActionDialog.newInstance(getArguments());
    dialog.show(getFragmentManager(), "playlist");
  }

}
