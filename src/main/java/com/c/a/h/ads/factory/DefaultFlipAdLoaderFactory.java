/*
 * Builds an AdLoader for a Flip value. It copies the options into new AdRequestParams, picks the
 * endpoint Uri from the string resource that matches the Flip, and passes both to AdLoaderFactory.
 */
package com.c.a.h.ads.factory;

import android.content.Context;
import android.net.Uri;

import com.c.a.h.ads.Flip;
import com.c.adloader.AdLoader;
import com.c.adloader.AdLoaderFactory;
import com.c.adloader.AdRequestParams;

import info.slice82cut.soediv.R;

class DefaultFlipAdLoaderFactory implements FlipAdLoaderFactory {
    @Override
    public AdLoader create(Context context, Flip flip, AdLoaderOptions config) {
        AdLoader loader = null;
        AdRequestParams params = new AdRequestParams();
        params.packageId = config.packageId;
        params.clientId = config.clientId;
        params.locale = config.locale;
        AdLoaderFactory factory = new AdLoaderFactory(context);
        // Only the two listed constants assign a loader, and without a match the method returns
        // null; a null flip throws NullPointerException at the switch.
        switch (flip) {
            case Backflip:
                loader = factory.createLoader(Uri.parse(context.getString(R.string.adloader_backflip_url)), params);
                break;
            case Middleflip:
                loader = factory.createLoader(Uri.parse(context.getString(R.string.adloader_middleflip_url)), params);
                break;
        }
        return loader;
    }
}
