package com.c.a.h.ads.factory;

public class AdLoaderOptions {
    public String appKey;
    public String url;
    public String referrer;

    public AdLoaderOptions(AdLoaderOptions copy) {
        this.appKey = copy.appKey;
        this.url = copy.url;
        this.referrer = copy.referrer;
    }
    public AdLoaderOptions() {
    }
}
