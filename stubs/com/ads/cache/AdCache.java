// Stand-in for the cache of the Chartboost-like ad SDK whose listener and cleanup task ship in com.ads.cache
// (not served by any registry): no ad is ever cached, so the entries stay empty.
package com.ads.cache;

public final class AdCache {
	public static Object activeEntry;
	public static Object pendingEntry;

	private AdCache() {
	}

	public static void clearCache() {
		activeEntry = null;
		pendingEntry = null;
	}
}
