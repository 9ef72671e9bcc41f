package com.c.a.h.ads.factory;

import android.content.Context;
import android.text.TextUtils;

import com.c.a.h.ads.Flip;
import com.c.a.h.ads.ClientIdSource;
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

    public AdLoader createLoader(Context context, Flip flip, ClientIdSource clientIdSource) {
        AdLoaderOptions options = getConfig(flip);
        if (TextUtils.isEmpty(options.clientId) && clientIdSource != null) {
            String clientId = clientIdSource.getClientId();
            if (!TextUtils.isEmpty(clientId)) {
                options = new AdLoaderOptions(options);
                options.clientId = clientId;
            }
        }
        return getFactory().create(context, flip, options);
    }

    public FlipAdLoaderFactory getFactory() {
        return this.factory;
    }
}
