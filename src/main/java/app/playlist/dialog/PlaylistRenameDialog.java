/*
 * Shows a playlist's current name in an editable field so the user can rename it. onCreateDialog
 * reads the name for the playlist id in the arguments through the content provider; the rename
 * button's listener reads nameInput and the same id to store the change.
 */
package app.playlist.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;

import app.playlist.provider.PlaylistContract;
import app.playlist.provider.VideoCacheContentProvider;

import info.slice82cut.soediv.R;

public class PlaylistRenameDialog extends DialogFragment {

  @SuppressWarnings("unused")
  private static final String TAG = PlaylistRenameDialog.class.getSimpleName();

  /**
   * Set in onCreateDialog; read by the rename button's listener.
   */
  EditText nameInput;

  private DialogInterface.OnClickListener renameListener = new RenameClickListener(this);

  public static PlaylistRenameDialog newInstance(long playlistId) {
    PlaylistRenameDialog dialog = new PlaylistRenameDialog();
    Bundle args = new Bundle();
    args.putLong("playlistId", playlistId);
    dialog.setArguments(args);
    return dialog;
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    long playlistId = getArguments().getLong("playlistId");
    Uri uri = VideoCacheContentProvider.withAuthority(getActivity(), PlaylistContract.contentUri);
    // The id is both appended to the URI and bound to the _id = ? selection.
    uri = ContentUris.withAppendedId(uri, playlistId);
    String[] ids = { String.valueOf(playlistId) };
    String name = null;
    Cursor c = getActivity().getContentResolver().query(uri, null, "_id = ?", ids, null);
    try {
      // Only the first row's name is read.
      c.moveToFirst();
      name = c.getString(c.getColumnIndex("name"));
    } finally {
      if (c != null) {
        c.close();
      }
    }
    View content = getActivity().getLayoutInflater().inflate(R.layout.playlist__dialog_playlist_rename, null);

    nameInput = (EditText) content.findViewById(R.id.playlist_name);
    // Prefilling the field lets the user edit the current name rather than retype it.
    nameInput.setText(name);

    return new AlertDialog.Builder(getActivity())
        .setTitle(R.string.playlist__enter_title)
        .setView(content)
        .setPositiveButton(R.string.playlist__rename, renameListener)
        .setNegativeButton(R.string.playlist__cancel, null)
        .setCancelable(true)
        .create();
  }
}
