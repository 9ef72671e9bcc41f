/*
 * Selects which dialog ExitGuard shows: an exit confirmation, or a timed leaving notice.
 */
package com.library.shared.compat.exit;

public enum ExitDialogType {
	ConfirmDialog,
	AdMobSafe
}
