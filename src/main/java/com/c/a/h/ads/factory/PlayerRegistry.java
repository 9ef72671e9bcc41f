package com.c.a.h.ads.factory;

import android.content.Context;
import android.text.TextUtils;

import com.c.a.h.ads.Flip;
import com.c.a.h.ads.UrlSource;
import com.c.adloader.AdLoader;

import java.util.HashMap;
import java.util.Map;

public class PlayerRegistry {
    private static PlayerRegistry instance = new PlayerRegistry();

    private PlayerFactory factory = new DefaultPlayerFactory();
    private Map<Flip, PlayerOptions> configs = new HashMap<Flip, PlayerOptions>();

    public static PlayerRegistry getInstance() {
        return instance;
    }

    public PlayerOptions getConfig(Flip flip) {
        PlayerOptions options = this.configs.get(flip);
        return options == null ? new PlayerOptions() : options;
    }

    public AdLoader createPlayer(Context context, Flip flip) {
        return createPlayer(context, flip, null);
    }

    public AdLoader createPlayer(Context context, Flip flip, UrlSource urlSource) {
        PlayerOptions options = getConfig(flip);
        if (TextUtils.isEmpty(options.url) && urlSource != null) {
            String url = urlSource.getUrl();
            if (!TextUtils.isEmpty(url)) {
                options = new PlayerOptions(options);
                options.url = url;
            }
        }
        return getFactory().create(context, flip, options);
    }

    public PlayerFactory getFactory() {
        return this.factory;
    }
}
