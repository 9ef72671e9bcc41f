/*
 * Relays the create dialog's outcome to the picker's listener, so a new playlist counts as picked;
 * null from cancel passes through unchanged.
 */
package app.playlist.dialog;

import app.playlist.model.PlaylistInfo;

class PickerCreateListener implements PlaylistCreateListener {

  final PlaylistPickerDialog dialog;

  PickerCreateListener(PlaylistPickerDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onPlaylistCreated(PlaylistCreateDialog createDialog, PlaylistInfo newPlaylist) {
    dialog.getListener().onPlaylistPicked(dialog, newPlaylist);
  }

}
