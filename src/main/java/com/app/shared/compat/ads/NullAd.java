/*
 * Ad that never fetches or displays: every method returns false and destroy does nothing, so
 * callers always see a refusal.
 */
package com.app.shared.compat.ads;

import android.app.Activity;

public class NullAd implements Ad
{
	public NullAd()
	{
	}

	@Override
	public boolean isReady() {
		return false;
	}

	@Override
	public boolean fetchAd(Activity activity, AdFetchListener listener) {
		return false;
	}

	@Override
	public boolean displayAd(Activity activity, AdDisplayListener listener) {
		return false;
	}

	@Override
	public void destroy() {
	}
}
