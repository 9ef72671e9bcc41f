/*
 * Ties ProgressDisplay to a modal import dialog. The finish text counts the imported images
 * through a plural resource, and dismissing closes the dialog and drops it. Subclasses still
 * supply buildMessage.
 */
package com.valrerex.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.download.ProgressDisplay;

import info.slice82cut.soediv.R;

abstract class ImportProgressTask extends ProgressDisplay {

	private AlertDialog dialog;

	public ImportProgressTask(Context context, AlertDialog dialog, TextView header,
			TextView progressView, ProgressBar progressBar) {
		
		super(context, header, progressView, progressBar);
		
		this.dialog = dialog;
	}

	@Override
	protected CharSequence buildFinishMessage(Context context, int success) {
		// The success count both selects the plural form and fills its placeholder.
		return context.getResources().getQuantityString(
				R.plurals.slideshow__imported_N_images, success, success);
	}

	// a cancelled import steps no further, so its dialog goes at once
	@Override
	public void cancel() {
		super.cancel();
		dismiss();
	}

	@Override
	protected void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		// Clearing the reference makes any later dismiss call find null and do nothing.
		dialog = null;
	}
}
