/*
 * Lists the stored playlists in a selectable dialog and reports the choice to a
 * PlaylistPickerListener, found through a PlaylistPickerHost on the target fragment or activity.
 * The overridden hooks supply ListDialogBase with the cursor, the name column and the texts, and
 * onItemClick receives the chosen row. When creation is allowed, a new-playlist entry opens a
 * PlaylistCreateDialog targeted at this picker; as a PlaylistCreateHost it answers with a listener
 * that treats the new playlist as picked.
 */
package app.playlist.dialog;

import android.database.Cursor;
import android.os.Bundle;

import app.playlist.download.PlaylistManager;
import app.playlist.model.PlaylistInfo;
import app.widget.ListDialogBase;

import info.slice82cut.soediv.R;

public class PlaylistPickerDialog extends ListDialogBase implements PlaylistCreateHost {

  public static PlaylistPickerDialog newInstance(boolean createAllowed) {
    Bundle args = new Bundle();
    args.putBoolean("createAllowed", createAllowed);
    PlaylistPickerDialog dialog = new PlaylistPickerDialog();
    dialog.setArguments(args);
    return dialog;
  }
  
  /**
   * Given to any create dialog hosted here, so its result ends up at this picker's listener.
   */
  private PlaylistCreateListener createListener = new PickerCreateListener(this);

  @Override
  public PlaylistCreateListener getCreateListener(PlaylistCreateDialog dialog) {
    return createListener;
  }

  protected PlaylistPickerHost getPickerHost() {
    return getTargetFragment() instanceof PlaylistPickerHost ? (PlaylistPickerHost) getTargetFragment()
        : getActivity() instanceof PlaylistPickerHost ? (PlaylistPickerHost) getActivity() : null;
  }

  @Override
  protected void onItemClick(int position) {
    // -1 reports no selection, -2 opens the create dialog
    if (position == -1) {
      getListener().onPlaylistPicked(this, null);
    } else if (position == -2) {
      showCreateDialog();
    } else {
      Cursor cursor = this.getCursor();
      // A position the cursor cannot move to reports nothing.
      if (cursor.moveToPosition(position)) {
        PlaylistInfo playlistInfo = PlaylistInfo.fromCursor(cursor);
        getListener().onPlaylistPicked(this, playlistInfo);
      }
    }
  }

  protected PlaylistPickerListener getListener() {
    return getPickerHost().getPickerListener(this);
  }

  /**
   * Targeting this fragment lets the create dialog find this picker as its PlaylistCreateHost.
   */
  protected void showCreateDialog() {
    PlaylistCreateDialog dialog = PlaylistCreateDialog.newInstance();
    dialog.setTargetFragment(this, 0);
    dialog.show(this.getFragmentManager(), "playlist");
  }

  /**
   * False unless the arguments set it.
   */
  protected boolean isCreateAllowed() {
    return getArguments().getBoolean("createAllowed", false);
  }

  @Override
  protected Cursor loadCursor() {
    return PlaylistManager.queryPlaylists(getActivity());
  }

  @Override
  protected String getNameColumn() {
    return "name";
  }

  @Override
  protected CharSequence getCancelText() {
    return getString(R.string.playlist__cancel);
  }

  @Override
  protected CharSequence getNewItemText() {
    return isCreateAllowed() ? getString(R.string.playlist__new_playlist) : null;
  }

  @Override
  protected CharSequence getTitleText() {
    return getString(R.string.playlist__title_select_playlist);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setCancelable(true);
  }
  
}
