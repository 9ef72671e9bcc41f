/*
 * Reports whether an ExitAd load succeeded or failed, and passes that ad back.
 */
package com.library.shared.compat.exit;

public interface ExitAdListener {
	void onReceived(ExitAd ad);

	void onFailed(ExitAd ad);
}
