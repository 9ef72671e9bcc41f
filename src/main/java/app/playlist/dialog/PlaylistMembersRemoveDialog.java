/*
 * Asks the user to confirm removing videos from playlists, listing the video titles of the given
 * membership ids. onCreateDialog looks the titles up through the content provider, and the remove
 * button's listener later reads the same id array from the arguments and removes those
 * memberships.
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

import app.playlist.provider.PlaylistMemberContract;
import app.playlist.provider.VideoCacheContentProvider;

import info.slice82cut.soediv.R;

import java.util.ArrayList;
import java.util.List;

public class PlaylistMembersRemoveDialog extends DialogFragment {

  @SuppressWarnings("unused")
  private static final String TAG = PlaylistMembersRemoveDialog.class.getSimpleName();

  private DialogInterface.OnClickListener removeListener = new RemoveMembersClickListener(this);

  public static PlaylistMembersRemoveDialog newInstance(long[] playlistsMemberIds) {
    PlaylistMembersRemoveDialog dialog = new PlaylistMembersRemoveDialog();
    Bundle args = new Bundle();
    args.putLongArray("playlistsMemberIds", playlistsMemberIds);
    dialog.setArguments(args);
    return dialog;
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    AlertDialog dialog = null;
    long[] playlistsMemberIds = getArguments().getLongArray("playlistsMemberIds");
    // For a null or empty array no query is made and no dialog is built, so null is returned.
    if (playlistsMemberIds != null && playlistsMemberIds.length != 0) {
      // One ? placeholder per id keeps the values out of the SQL text; for ids 4 and 9 the clause
      // becomes _id IN (?,?) with arguments "4" and "9".
      String[] placeHolders = new String[playlistsMemberIds.length];
      String[] ids = new String[playlistsMemberIds.length];
      for (int i = 0; i < playlistsMemberIds.length; i++) {
        placeHolders[i] = "?";
        ids[i] = String.valueOf(playlistsMemberIds[i]);
      }
      Uri uri = VideoCacheContentProvider.withAuthority(getActivity(), PlaylistMemberContract.contentUri);
      String[] columns = { "video_cache_title" };
      String whereClause = "_id IN (" + TextUtils.join(",", placeHolders) + ")";
      // Sorting by _id lists the titles in id order, not in the order of the array.
      Cursor c = getActivity().getContentResolver().query(uri, columns, whereClause, ids, "_id");
      List<String> titles = new ArrayList<String>();
      try {
        while (c.moveToNext()) {
          String title = c.getString(c.getColumnIndex("video_cache_title"));
          titles.add(title);
        }
      } finally {
        if (c != null) {
          c.close();
        }
      }
      // The titles follow the confirmation text after a blank line, one per line.
      String message = getString(R.string.playlist__remove_playlists_member_confirmation_message) + "\n\n"
          + TextUtils.join("\n", titles);
      dialog = new AlertDialog.Builder(getActivity()).setTitle(R.string.playlist__remove_confirmation)
          .setMessage(message).setPositiveButton(R.string.playlist__remove, removeListener)
          .setNegativeButton(R.string.playlist__cancel, null).setCancelable(true).create();
    }
    return dialog;
  }

}
