/*
 * Stores the new name typed into the rename dialog for the playlist id in its arguments, with a
 * toast for success or failure.
 */
package app.playlist.dialog;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import app.playlist.download.PlaylistManager;

import info.slice82cut.soediv.R;

class RenameClickListener implements DialogInterface.OnClickListener {

  final PlaylistRenameDialog dialog;

  RenameClickListener(PlaylistRenameDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(DialogInterface aDialog, int which) {
    long playlistId = dialog.getArguments().getLong("playlistId");
    String name = dialog.nameInput.getText().toString();
    // An empty name marks the field with an error, then cancels the dialog, so no rename is
    // attempted.
    if (TextUtils.isEmpty(name)) {
      dialog.nameInput.setError(dialog.getString(R.string.playlist__enter_title));
      aDialog.cancel();
    } else {
      try {
        // Exceptions from the rename are caught and reported by toast.
        PlaylistManager.renamePlaylist(dialog.getActivity(), playlistId, name);
        Toast.makeText(dialog.getActivity(), R.string.playlist__playlist_renamed, Toast.LENGTH_SHORT).show();
      } catch (Exception e) {
        Toast.makeText(dialog.getActivity(), R.string.playlist__error_rename_playlist, Toast.LENGTH_SHORT).show();
      }
    }
  }

}
