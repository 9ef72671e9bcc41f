/*
 * Accumulates string extras in a Bundle through chained putString calls, then hands the whole
 * Bundle to a VideoHandler's parseOptions in execute to produce its HandlerOptions.
 */
package com.app.download;

import android.os.Bundle;

import com.app.shared.resolver.HandlerOptions;
import com.app.shared.resolver.VideoHandler;

public class BundleBuilder {
    private Bundle extras = new Bundle();

    public BundleBuilder setTag(String tag) {
        return this;
    }

    public BundleBuilder putString(String key, String value) {
        extras.putString(key, value);
        return this;
    }

    public HandlerOptions execute(VideoHandler handler) {
        return handler.parseOptions(extras);
    }
}
