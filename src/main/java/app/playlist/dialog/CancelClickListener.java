/*
 * Answers the cancel button of the create dialog by reporting a null playlist to that dialog's
 * result listener.
 */
package app.playlist.dialog;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

  final PlaylistCreateDialog dialog;

  CancelClickListener(PlaylistCreateDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    this.dialog.getResultListener().onPlaylistCreated(this.dialog, null);
  }

}
