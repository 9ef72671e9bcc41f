/*
 * Mutable request description that RemoteConfigLoader copies, fills with defaults and turns into a
 * fetch URI. Setters return the request for chaining, and the ConfigBuilder methods forward to
 * them. A null field means unset, and the loader fills it in.
 */
package com.config.remote;

import android.net.Uri;
import android.text.TextUtils;

import com.config.ConfigBuilder;

public class ConfigRequest implements ConfigBuilder {
    /**
     * Null, so resolveHost takes the branch that returns company unchanged.
     */
    private static final String hostPrefix = null;
    String company;
    String host;
    String platform = "android";
    String bundleId;
    String version;
    Boolean secure;
    Uri uri;
    /**
     * Boxed so that null can mean unset; the loader then substitutes 10000 ms.
     */
    Integer timeoutMs;

    public ConfigRequest() {
    }

    /**
     * Copies field by field, so the loader can fill defaults without touching the caller's
     * request.
     */
    public ConfigRequest(ConfigRequest source) {
        this();
        this.company = source.company;
        this.host = source.host;
        this.platform = source.platform;
        this.bundleId = source.bundleId;
        this.version = source.version;
        this.secure = source.secure;
        this.uri = source.uri;
        this.timeoutMs = source.timeoutMs;
    }

    @Override
    public ConfigBuilder withBundleId(String bundleId) {
        return setBundleId(bundleId);
    }

    public ConfigRequest setTimeout(int ms) {
        timeoutMs = ms;
        return this;
    }

    @Override
    public ConfigBuilder withSecure(Boolean secure) {
        setSecure(secure);
        return this;
    }

    public ConfigRequest setCompany(String company) {
        this.company = company;
        return this;
    }

    public ConfigRequest setHost(String host) {
        this.host = host;
        return this;
    }

    @Override
    public ConfigBuilder withHost(String host) {
        setHost(host);
        return this;
    }

    public ConfigRequest setBundleId(String bundleId) {
        this.bundleId = bundleId;
        return this;
    }

    public ConfigRequest setVersion(String version) {
        this.version = version;
        return this;
    }

    public ConfigRequest setSecure(Boolean secure) {
        this.secure = secure;
        return this;
    }

    /**
     * Null and FALSE both count as not secure, which selects plain http.
     */
    boolean isSecure() {
        return Boolean.TRUE.equals(secure);
    }

    /**
     * An explicit host wins, otherwise company is used. Returns null when both are empty, and the
     * loader rejects that.
     */
    String resolveHost() {
        if (!TextUtils.isEmpty(host)) return host;
        if (!TextUtils.isEmpty(company)) {
            if (TextUtils.isEmpty(hostPrefix)) {
                return company;
            }
            return hostPrefix + "." + company;
        }
        return null;
    }
}
