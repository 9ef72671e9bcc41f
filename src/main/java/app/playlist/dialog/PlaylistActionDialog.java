/*
 * A create-playlist dialog whose result runs an action on the new playlist instead of going to a
 * host: creation alone, or adding, moving or copying videos into it. The action code and video ids
 * come from the fragment arguments, either the bundle a picker hands over or an action-only bundle
 * from newCreateInstance. Its own listener is returned by getResultListener, so the inherited
 * create button feeds performAction directly, and the outcome is shown as a toast.
 */
package app.playlist.dialog;

import android.os.Bundle;
import android.widget.Toast;

import app.playlist.download.PlaylistManager;
import app.playlist.model.PlaylistInfo;

import info.slice82cut.soediv.R;

public class PlaylistActionDialog extends PlaylistCreateDialog {

  private static final String TAG = PlaylistActionDialog.class.getSimpleName();

  /**
   * Held per instance so every create result from this dialog reaches performAction.
   */
  private PlaylistCreateListener resultListener = new ActionCreateListener(this);

  /**
   * Reuses the given arguments as they are, so the action code and id arrays must already be set
   * in them.
   */
  public static PlaylistActionDialog newInstance(Bundle args) {
    PlaylistActionDialog dialog = new PlaylistActionDialog();
    dialog.setArguments(args);
    return dialog;
  }

  // action: 0 create only, 1 add, 2 move, 3 copy
  void performAction(PlaylistInfo newPlaylist) {
    // By the time this runs the playlist is already stored, so code 0 only confirms it; codes 1 to
    // 3 add videoCacheIds to it. For example, code 2 adds the videos and then removes
    // playlistsMemberIds, which moves them.
    long playlistId = newPlaylist.id;
    String playlistName = newPlaylist.name;
    int action = getArguments().getInt("action");
    long[] videoCacheIds = getArguments().getLongArray("videoCacheIds");
    long[] playlistMemberIds = getArguments().getLongArray("playlistsMemberIds");
    try {
      if (action == 0) {
        Toast.makeText(getActivity(), R.string.playlist__playlist_created, Toast.LENGTH_SHORT).show();
      } else {
        PlaylistManager.addVideosToPlaylist(getActivity(), playlistId, videoCacheIds);
        // Removal runs after the add, so an exception in the add leaves the old memberships in
        // place.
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
      }
    } catch (Exception e) {
      // An exception from either step lands here and picks the error text for the same action
      // code.
      String message = null;
      switch (action) {
      case 0:
        message = getString(R.string.playlist__error_create_playlist);
        break;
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

  public static PlaylistActionDialog newCreateInstance() {
    PlaylistActionDialog dialog = new PlaylistActionDialog();
    Bundle args = new Bundle();
    args.putInt("action", 0);
    dialog.setArguments(args);
    return dialog;
  }

  @Override
  protected PlaylistCreateListener getResultListener() {
    return resultListener;
  }

}
