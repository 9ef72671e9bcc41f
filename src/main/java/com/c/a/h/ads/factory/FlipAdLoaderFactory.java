/*
 * Lets callers get a configured AdLoader for each Flip without depending on a concrete factory.
 */
package com.c.a.h.ads.factory;

import android.content.Context;

import com.c.a.h.ads.Flip;
import com.c.adloader.AdLoader;

public interface FlipAdLoaderFactory {
    AdLoader create(Context context, Flip flip, AdLoaderOptions options);
}
