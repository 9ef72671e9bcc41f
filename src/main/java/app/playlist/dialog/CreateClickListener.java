/*
 * Handles the create button: it reads the typed name, stores a new playlist through
 * PlaylistManager and reports the new id and name to the dialog's result listener.
 */
package app.playlist.dialog;

import android.content.DialogInterface;
import android.text.TextUtils;

import app.playlist.download.PlaylistManager;
import app.playlist.model.PlaylistInfo;

import info.slice82cut.soediv.R;

class CreateClickListener implements DialogInterface.OnClickListener {

  final PlaylistCreateDialog dialog;

  CreateClickListener(PlaylistCreateDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(DialogInterface aDialog, int which) {
    String name = dialog.nameInput.getText().toString();
    // An empty name only marks the field with an error; no playlist is stored and no listener is
    // called.
    if (TextUtils.isEmpty(name)) {
      dialog.nameInput.setError(dialog.getString(R.string.playlist__enter_playlist_name));
    } else {
      long playlistId = PlaylistManager.createPlaylist(dialog.getActivity(), name);
      PlaylistInfo info = new PlaylistInfo();
      info.id = playlistId;
      info.name = name;
      dialog.getResultListener().onPlaylistCreated(dialog, info);
    }
  }

}
