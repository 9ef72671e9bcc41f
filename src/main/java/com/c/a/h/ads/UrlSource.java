package com.c.a.h.ads;

public interface UrlSource {
    String getUrl();
}
