/*
 * Fluent setters for a config request's bundle id, secure flag and host.
 */
package com.config;

public interface ConfigBuilder {

    ConfigBuilder withBundleId(String bundleId);

    ConfigBuilder withSecure(Boolean secure);

    ConfigBuilder withHost(String host);
}
