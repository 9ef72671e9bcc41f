/*
 * Hands the playlist chosen in the picker to the owning add-videos dialog, which applies its
 * stored action.
 */
package app.playlist.dialog;

import app.playlist.model.PlaylistInfo;

class AddVideosPickerListener implements PlaylistPickerListener {

  final PlaylistAddVideosDialog dialog;

  AddVideosPickerListener(PlaylistAddVideosDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onPlaylistPicked(PlaylistPickerDialog pickerDialog, PlaylistInfo playlist) {
    // Null means no selection was made.
    if (playlist != null) {
      dialog.performAction(playlist);
    }
  }

}
