package com.c.shared.http;

import android.webkit.CookieManager;

import org.apache.http.client.methods.HttpRequestBase;

/**
 * Configuration methods for requests.
 *
 */
public class CookieHelper {
    
    /**
     * Adds a Cookie header to the request, fetching the relevant
     * cookie(s) from the current {@link CookieManager}.
     */
    public static void applyCookies (HttpRequestBase request) {
        applyCookies(request, CookieManager.getInstance());
    }
    
    /**
     * Adds a Cookie header to the request, fetching the relevant
     * cookie(s) from the given {@link CookieManager}.
     */
    public static void applyCookies (HttpRequestBase request, CookieManager manager) {
        // setHeader replaces any Cookie header already on the request. Cookies are looked up by
        // the full request URI.
        request.setHeader("Cookie", manager.getCookie(request.getURI().toString()));
    }
}
