/*
 * Lets the user edit a cached video's title: onCreateDialog reads the current title for the id in
 * its arguments through the content provider and prefills the field. The rename button's listener
 * then reads nameInput and the same id to save the change.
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

import app.playlist.provider.VideoCacheContentProvider;
import app.playlist.provider.VideoCacheContract;

import info.slice82cut.soediv.R;

public class VideoCacheRenameDialog extends DialogFragment {

  @SuppressWarnings("unused")
  private static final String TAG = VideoCacheRenameDialog.class.getSimpleName();

  /**
   * Set in onCreateDialog; read by the rename button's listener.
   */
  EditText nameInput;

  private DialogInterface.OnClickListener renameListener = new VideoCacheRenameClickListener(this);

  public static VideoCacheRenameDialog newInstance(long videoCacheId) {
    VideoCacheRenameDialog dialog = new VideoCacheRenameDialog();
    Bundle args = new Bundle();
    args.putLong("videoCacheId", videoCacheId);
    dialog.setArguments(args);
    return dialog;
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    long videoCacheId = getArguments().getLong("videoCacheId");
    Uri uri = VideoCacheContentProvider.withAuthority(getActivity(), VideoCacheContract.contentUri);
    // The id goes both into the URI path and into the _id = ? selection argument.
    uri = ContentUris.withAppendedId(uri, videoCacheId);
    String[] ids = { String.valueOf(videoCacheId) };
    String title = null;
    Cursor c = getActivity().getContentResolver().query(uri, null, "_id = ?", ids, null);
    try {
      // Only the first row's title is read.
      c.moveToFirst();
      title = c.getString(c.getColumnIndex("title"));
    } finally {
      if (c != null) {
        c.close();
      }
    }
    View content = getActivity().getLayoutInflater().inflate(R.layout.playlist__dialog_video_cache_rename, null);

    nameInput = (EditText) content.findViewById(R.id.edit_title);
    // Prefilling the current title lets small edits start from it.
    nameInput.setText(title);

    // Cancel has no listener and only closes the dialog; the title is left as it was.
    return new AlertDialog.Builder(getActivity())
        .setTitle(R.string.playlist__enter_title)
        .setView(content)
        .setPositiveButton(R.string.playlist__rename, renameListener)
        .setNegativeButton(R.string.playlist__cancel, null)
        .setCancelable(true)
        .create();
  }
}
