package com.c.a.h.ads.factory;

public class PlayerOptions {
    public String appKey;
    public String url;
    public String referrer;

    public PlayerOptions(PlayerOptions copy) {
        this.appKey = copy.appKey;
        this.url = copy.url;
        this.referrer = copy.referrer;
    }
    public PlayerOptions() {
    }
}
