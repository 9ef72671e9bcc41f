/*
 * Passes a playlist built by the create dialog on to the owning action dialog.
 */
package app.playlist.dialog;

import app.playlist.model.PlaylistInfo;

class ActionCreateListener implements PlaylistCreateListener {

  final PlaylistActionDialog dialog;

  ActionCreateListener(PlaylistActionDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onPlaylistCreated(PlaylistCreateDialog createDialog, PlaylistInfo newPlaylist) {
    // Cancel reports null, so nothing is applied then.
    if (newPlaylist != null) {
      dialog.performAction(newPlaylist);
    }
  }

}
