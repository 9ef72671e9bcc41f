/*
 * Builds the dialog that wraps a fragment's content view.
 */
package com.c.shared.compat;

import android.app.Dialog;
import android.view.View;

public interface DialogFactory {
	Dialog createDialog(View contentView);
}
