// Stand-in for the controller of the Chartboost-like ad SDK whose listener and cleanup task ship in com.ads.cache
// (not served by any registry): holds the listener; no ad is ever active.
package com.ads.cache;

public final class AdController {
	private static AdListener listener;

	private AdController() {
	}

	public static AdListener getListener() {
		return listener;
	}

	public static void setListener(AdListener adListener) {
		listener = adListener;
	}

	public static Object getActiveAd() {
		return null;
	}
}
