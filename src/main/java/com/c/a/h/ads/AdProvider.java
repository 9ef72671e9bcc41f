/*
 * Connects an AdLoader to the promo framework. The provider keeps the loader it was given and
 * hands out AdRequest objects, which start and cancel loads through that loader.
 */
package com.c.a.h.ads;

import android.net.Uri;

import com.app.core.promo.PromoRequest;
import com.app.core.promo.PromoSource;
import com.c.adloader.AdLoader;
import com.c.adloader.AdRequestParams;
import com.c.adloader.RemoteAdLoader;

public class AdProvider implements PromoSource {
    public static final Uri DEFAULT_URI = RemoteAdLoader.ENDPOINT_URI;
    public static final Uri GET_URI = Uri.parse("http://adserver.example/mfad/v1/get");
    AdLoader loader;
    private static AdRequestParams client = new AdRequestParams();

    private AdProvider() {
    }
    public AdProvider(AdLoader loader) {
        this.loader = loader;
    }
    @Override
    public PromoRequest createRequest() {
        // Each call builds a fresh request bound to this provider, so all requests share the
        // loader but keep their own state.
        return new AdRequest(this);
    }
}
