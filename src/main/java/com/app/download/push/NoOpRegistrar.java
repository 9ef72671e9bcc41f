/*
 * Implements ConfigBuilder with setters that ignore their arguments and return the same object, so
 * chained calls still work; PushManager hands it out when no provider is installed.
 */
package com.app.download.push;

import com.config.ConfigBuilder;

class NoOpRegistrar implements ConfigBuilder {

    @Override
    public ConfigBuilder withSecure(Boolean secure) {
        return this;
    }

    @Override
    public ConfigBuilder withHost(String host) {
        return this;
    }

    @Override
    public ConfigBuilder withBundleId(String bundleId) {
        return this;
    }
}
