/*
 * MoPub banner that switches off auto-refresh each time a banner loads.
 */
package com.app.download.ads;

import android.content.Context;

import com.c.a.a.mopub.MoPubBanner;
import com.mopub.mobileads.MoPubView;

public class NonRefreshingBanner extends MoPubBanner {
    public NonRefreshingBanner(Context context, String unitId) {
        super(context, unitId);
    }

    @Override
    public void onBannerLoaded(MoPubView moPubView) {
        // Switched off before the parent class handles the load, so the banner stays until
        // reloaded explicitly.
        moPubView.setAutorefreshEnabled(false);
        super.onBannerLoaded(moPubView);
    }
}
