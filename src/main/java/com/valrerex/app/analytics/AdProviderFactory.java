/*
 * Picks one AdProvider per call from app resources: a non-empty interstitial unit id yields a
 * MoPubAdFactory; failing that, a non-empty splash space name yields a FlurryAdProvider; with
 * neither, a NullAdProvider is returned. Every branch constructs a provider, so the result is
 * never null.
 */
package com.valrerex.app.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.c.shared.compat.ResourceStrings;
import com.c.a.a.mopub.MoPubAdFactory;
import com.app.shared.compat.ads.AdProvider;
import com.app.shared.compat.ads.FlurryAdProvider;
import com.app.shared.compat.ads.NullAdProvider;
import com.app.shared.compat.flurry.ads.AdSpaceNames;

public class AdProviderFactory {
	public AdProvider createAdProvider(Context context) {
		AdProvider provider;
		String interstitialId = ResourceStrings.getStringResource(context, "mopub_interstitial_unit_id_back", null);
		// TextUtils.isEmpty treats null and "" alike, so a null or empty id falls through to the
		// next option.
		if (!TextUtils.isEmpty(interstitialId)) {
			provider = new MoPubAdFactory(interstitialId);
		} else {
			String spaceName = AdSpaceNames.getSplashSpaceName(context);
			if (!TextUtils.isEmpty(spaceName)) {
				provider = new FlurryAdProvider(spaceName);
			} else {
				provider = new NullAdProvider();
			}
		}
		return provider;
	}
}
