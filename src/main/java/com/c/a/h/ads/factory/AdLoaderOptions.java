/*
 * Holds the three request settings that the factory copies into AdRequestParams; the copy
 * constructor copies them field by field.
 */
package com.c.a.h.ads.factory;

public class AdLoaderOptions {
    public String packageId;
    public String clientId;
    public String locale;

    public AdLoaderOptions(AdLoaderOptions copy) {
        this.packageId = copy.packageId;
        this.clientId = copy.clientId;
        this.locale = copy.locale;
    }
    public AdLoaderOptions() {
    }
}
