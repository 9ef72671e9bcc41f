package com.c.a.h.ads.factory;

import android.content.Context;
import android.text.TextUtils;

import com.c.a.h.ads.Flip;
import com.c.a.h.ads.UrlSource;
import com.c.adloader.AdLoader;

import java.util.HashMap;
import java.util.Map;

public class AdLoaderRegistry {
    private static AdLoaderRegistry instance = new AdLoaderRegistry();

    private FlipAdLoaderFactory factory = new DefaultFlipAdLoaderFactory();
    private Map<Flip, AdLoaderOptions> configs = new HashMap<Flip, AdLoaderOptions>();

    public static AdLoaderRegistry getInstance() {
        return instance;
    }

    public AdLoaderOptions getConfig(Flip flip) {
        AdLoaderOptions options = this.configs.get(flip);
        return options == null ? new AdLoaderOptions() : options;
    }

    public AdLoader createLoader(Context context, Flip flip) {
        return createLoader(context, flip, null);
    }

    public AdLoader createLoader(Context context, Flip flip, UrlSource urlSource) {
        AdLoaderOptions options = getConfig(flip);
        if (TextUtils.isEmpty(options.url) && urlSource != null) {
            String url = urlSource.getUrl();
            if (!TextUtils.isEmpty(url)) {
                options = new AdLoaderOptions(options);
                options.url = url;
            }
        }
        return getFactory().create(context, flip, options);
    }

    public FlipAdLoaderFactory getFactory() {
        return this.factory;
    }
}
