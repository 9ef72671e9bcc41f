/*
 * Contract for one ad: fetch it, check readiness, display it, then release it.
 */
package com.app.shared.compat.ads;

import android.app.Activity;

public interface Ad
{
	boolean fetchAd(Activity activity, AdFetchListener listener);
	boolean isReady();
	boolean displayAd(Activity activity, AdDisplayListener listener);
	void destroy();
}
