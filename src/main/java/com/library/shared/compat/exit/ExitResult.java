/*
 * Outcome of showing an exit ad; Unknown sends ExitGuard to its dialog.
 */
package com.library.shared.compat.exit;

public enum ExitResult {
	Unknown,
	Exit,
	Cancel

}
