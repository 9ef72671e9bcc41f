/*
 * Creates Flurry ads for one space name; every handle it makes shares a single AdSpaceHolder.
 */
package com.app.shared.compat.ads;

import android.text.TextUtils;

import com.app.shared.compat.flurry.ads.AdListenerRegistry;

public class FlurryAdProvider implements AdProvider
{
	private AdSpaceHolder holder;

    private FlurryAdProvider()
    {
    }

	public FlurryAdProvider(String space)
	{
		// With an empty name or no FlurryAds class, holder stays null and createAd returns null.
		if (TextUtils.isEmpty(space) ||
				!AdListenerRegistry.getInstance().isFlurryAdsAvailable()) {
			return;
		}
		holder = new AdSpaceHolder(space);
		holder.registerListener();
	}

	@Override
	public Ad createAd() {
		if (holder == null) {
			return null;
		}
		return new FlurryAdHandle(holder);
	}
}
