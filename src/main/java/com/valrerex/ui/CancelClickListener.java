/*
 * Negative-button handler that reports cancellation by sending a null name, with the dialog's
 * caller info, to the dialog's callback.
 */
package com.valrerex.ui;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

	final PlaylistNameDialog owner;

	CancelClickListener(PlaylistNameDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.getCallback().onNameEntered(owner, null, owner.getCallerInfo());
	}
}
