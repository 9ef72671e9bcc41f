package com.c.a.h.ads.factory;

import android.content.Context;

import com.c.a.h.ads.Flip;
import com.c.adloader.AdLoader;

public interface PlayerFactory {
    AdLoader create(Context context, Flip flip, PlayerOptions options);
}
