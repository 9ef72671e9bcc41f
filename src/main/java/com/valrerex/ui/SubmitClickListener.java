/*
 * Positive-button handler. An empty name puts an error on the input and notifies nobody; otherwise
 * the name and the caller info go to the dialog's callback.
 */
package com.valrerex.ui;

import android.content.DialogInterface;
import android.text.TextUtils;

import info.slice82cut.soediv.R;

class SubmitClickListener implements DialogInterface.OnClickListener {

	final PlaylistNameDialog owner;

	SubmitClickListener(PlaylistNameDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Reads nameInput, which onCreateDialog must already have set.
		String name = owner.nameInput.getText().toString();

		if (TextUtils.isEmpty(name)) {
			owner.nameInput.setError(owner.getString(R.string.slideshow__enter_list_name));
		} else {
			owner.getCallback().onNameEntered(owner, name, owner.getCallerInfo());
		}
	}
}
