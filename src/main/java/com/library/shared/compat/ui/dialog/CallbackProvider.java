package com.library.shared.compat.ui.dialog;

/**
 * Implemented by the host activity when no target fragment supplies a DialogCallback.
 */
public interface CallbackProvider {
	/**
	 * 
	 * @param dialog
	 * @return Not null
	 */
	DialogCallback getCallback(AdDialogFragment dialog);
}
