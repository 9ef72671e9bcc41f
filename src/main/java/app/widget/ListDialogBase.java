package app.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * A dialog that lists the rows of a cursor by name, with a cancel button and an optional
 * create button. The chosen row's position is handed to {@link #onItemClick(int)}: -1 for
 * cancel, -2 for create; the dialog is dismissed after the call.
 */
public abstract class ListDialogBase extends DialogFragment {

  private Cursor cursor;

  protected abstract Cursor loadCursor();

  protected abstract String getNameColumn();

  protected abstract CharSequence getTitleText();

  protected abstract CharSequence getCancelText();

  /** @return the create button's text, or null for no create button */
  protected abstract CharSequence getNewItemText();

  protected abstract void onItemClick(int position);

  protected Cursor getCursor() {
    return cursor;
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    if (cursor != null) {
      cursor.close();
    }
    cursor = loadCursor();

    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_NEGATIVE) {
          onItemClick(-1);
        } else if (which == DialogInterface.BUTTON_POSITIVE) {
          onItemClick(-2);
        } else {
          onItemClick(which);
        }
      }
    };

    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
        .setTitle(getTitleText())
        .setCursor(cursor, listener, getNameColumn())
        .setNegativeButton(getCancelText(), listener);
    CharSequence newItemText = getNewItemText();
    if (newItemText != null) {
      builder.setPositiveButton(newItemText, listener);
    }
    return builder.create();
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    super.onCancel(dialog);
    onItemClick(-1);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (cursor != null) {
      cursor.close();
      cursor = null;
    }
  }

}
