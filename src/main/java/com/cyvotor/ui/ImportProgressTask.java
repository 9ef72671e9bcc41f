/*
 * A progress display for an import that also owns the dialog holding its views. The finish text
 * reports how many items succeeded, and dismiss closes the dialog at most once. Subclasses supply
 * the per-step message, as the fragment does with buildMessage.
 */
package com.cyvotor.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.download.ProgressDisplay;

import info.slice82cut.soediv.R;

abstract class ImportProgressTask extends ProgressDisplay {
    private AlertDialog dialog;

    public ImportProgressTask(Context context, AlertDialog dialog,
                              TextView titleView, TextView messageView, ProgressBar progressBar) {
        super(context, titleView, messageView, progressBar);
        this.dialog = dialog;
    }

    @Override
    protected CharSequence buildFinishMessage(Context context, int successCounter) {
        // The success count fills the placeholder in the localized resource string; for example,
        // three added items give 3.
        return String.format(context.getString(R.string.playlist__imported_N_items), successCounter);
    }

    @Override
    protected void dismiss() {
        // Safe to call when the dialog is null or already closed, and the field is cleared
        // afterwards, so a second dismiss does nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        dialog = null;
    }
}
