/*
 * Receives the result of an AdView load, either loaded or failed.
 */
package com.library.shared.compat.adview;

public interface AdListener {
	void onLoaded(AdView ad);

	void onFailed(AdView ad);
}
