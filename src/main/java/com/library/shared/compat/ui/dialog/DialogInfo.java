/*
 * Describes an AdDialogFragment's layouts, its message, and its button labels by position.
 */
package com.library.shared.compat.ui.dialog;

public interface DialogInfo {
	int getButtonCount();

	CharSequence getButtonText(int position);

	CharSequence getMessage();

	int getLayoutRes();

	int getActionsLayoutRes();

}
