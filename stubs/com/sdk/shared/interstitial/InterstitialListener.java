// Stand-in for the shared interstitial SDK (not served by any registry): the interstitial's callbacks.
package com.sdk.shared.interstitial;

public interface InterstitialListener {
	void onLoaded(Interstitial interstitial);

	void onFailed(Interstitial interstitial, AdError error);

	void onShown(Interstitial interstitial);

	void onDismissed(Interstitial interstitial);

	void onLeaveApplication(Interstitial interstitial);
}
