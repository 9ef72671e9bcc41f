/*
 * Asks for a new playlist name in an alert dialog and reports the result through a
 * PlaylistCreateListener. The create and cancel buttons are handled by separate listener objects
 * that read nameInput and call getResultListener; subclasses may override that method, otherwise
 * the listener comes from a PlaylistCreateHost found as the target fragment or the activity.
 */
package app.playlist.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;

import info.slice82cut.soediv.R;

public class PlaylistCreateDialog extends DialogFragment {

  public static PlaylistCreateDialog newInstance() {
    PlaylistCreateDialog dialog = new PlaylistCreateDialog();
    dialog.setArguments(new Bundle());
    return dialog;
  }

  /**
   * Set in onCreateDialog; read by the create button's listener.
   */
  EditText nameInput;

  private DialogInterface.OnClickListener cancelListener = new CancelClickListener(this);

  private DialogInterface.OnClickListener createListener = new CreateClickListener(this);

  /**
   * Checks the target fragment first, then the activity; returns null when neither is a
   * PlaylistCreateHost.
   */
  protected PlaylistCreateHost getCallbacks() {
    return getTargetFragment() instanceof PlaylistCreateHost ? (PlaylistCreateHost) getTargetFragment()
        : getActivity() instanceof PlaylistCreateHost ? (PlaylistCreateHost) getActivity() : null;
  }

  protected PlaylistCreateListener getResultListener() {
    return getCallbacks().getCreateListener(this);
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {

    View content = getActivity().getLayoutInflater().inflate(R.layout.playlist__dialog_playlist_create, null);

    nameInput = (EditText) content.findViewById(R.id.playlist_name);

    return new AlertDialog.Builder(getActivity()).setTitle(R.string.playlist__new_playlist)
        .setPositiveButton(R.string.playlist__create, createListener)
        .setNegativeButton(R.string.playlist__cancel, cancelListener).setView(content).setCancelable(true).create();
  }
}
