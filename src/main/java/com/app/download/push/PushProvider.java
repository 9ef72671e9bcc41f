/*
 * The contract PushManager relies on: createRegistrar makes a config builder for callers to fill,
 * and register loads that builder and reports to the handler.
 */
package com.app.download.push;

import android.content.Context;

import com.config.ConfigBuilder;
import com.config.ConfigResultHandler;

public interface PushProvider {
    ConfigBuilder createRegistrar();

    void register(Context applicationContext, ConfigBuilder config, ConfigResultHandler handler);
}
