/*
 * Receives the shown ExitAd together with the user's exit choice.
 */
package com.library.shared.compat.exit;

public interface ExitResultListener {
	void onResult(ExitAd ad, ExitResult result);
}
