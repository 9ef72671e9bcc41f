/*
 * Factory that ExitGuard calls each time it loads a new ExitAd.
 */
package com.library.shared.compat.exit;

public interface AdSource {
	ExitAd createAd();
}
