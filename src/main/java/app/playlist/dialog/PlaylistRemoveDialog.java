/*
 * Asks the user to confirm deleting playlists, listing the names of the given playlist ids looked
 * up through the content provider. The remove button's listener reads the same ids from the
 * arguments and deletes them; an empty selection shows a prompt toast instead of a dialog.
 */
package app.playlist.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.widget.Toast;

import app.playlist.provider.PlaylistContract;
import app.playlist.provider.VideoCacheContentProvider;

import info.slice82cut.soediv.R;

import java.util.ArrayList;
import java.util.List;

public class PlaylistRemoveDialog extends DialogFragment {

  @SuppressWarnings("unused")
  private static final String TAG = PlaylistRemoveDialog.class.getSimpleName();

  private DialogInterface.OnClickListener removeListener = new RemoveClickListener(this);

  public static PlaylistRemoveDialog newInstance(long[] playlistIds) {
    PlaylistRemoveDialog dialog = new PlaylistRemoveDialog();
    Bundle args = new Bundle();
    args.putLongArray("playlistIds", playlistIds);
    dialog.setArguments(args);
    return dialog;
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    AlertDialog dialog = null;
    long[] playlistIds = getArguments().getLongArray("playlistIds");
    // Without ids no query runs; a toast asks for a selection and null is returned in place of a
    // dialog.
    if (playlistIds != null && playlistIds.length != 0) {
      Uri uri = VideoCacheContentProvider.withAuthority(getActivity(), PlaylistContract.contentUri);
      // Builds one ? per id so the ids travel as bound arguments; three ids give _id IN (?,?,?).
      String[] placeHolders = new String[playlistIds.length];
      String[] ids = new String[playlistIds.length];
      for (int i = 0; i < playlistIds.length; i++) {
        placeHolders[i] = "?";
        ids[i] = String.valueOf(playlistIds[i]);
      }
      String whereClause = "_id IN (" + TextUtils.join(",", placeHolders) + ")";
      // A null projection returns all columns, of which only name is read; sorting by _id orders
      // the list by id.
      Cursor c = getActivity().getContentResolver().query(uri, null, whereClause, ids, "_id");
      List<String> names = new ArrayList<String>();
      try {
        while (c.moveToNext()) {
          String name = c.getString(c.getColumnIndex("name"));
          names.add(name);
        }
      } finally {
        if (c != null) {
          c.close();
        }
      }
      // Names follow the prompt after a blank line, one per line.
      String message = getString(R.string.playlist__remove_playlist_confirmation_message) + "\n\n"
          + TextUtils.join("\n", names);
      // Cancel has no listener and simply closes the dialog.
      dialog = new AlertDialog.Builder(getActivity()).setTitle(R.string.playlist__remove_confirmation)
          .setMessage(message).setPositiveButton(R.string.playlist__remove, removeListener)
          .setNegativeButton(R.string.playlist__cancel, null).create();
    } else {
      Toast.makeText(getActivity(), R.string.playlist__select_playlist, Toast.LENGTH_SHORT).show();
    }
    return dialog;
  }
}
