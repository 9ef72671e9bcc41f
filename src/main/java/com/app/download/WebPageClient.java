/*
 * WebViewClient that forwards page-finished and load-error callbacks to the host activity's hooks.
 * It also lets the host's handleUrl decide every navigation. Because BaseWebViewActivity.handleUrl
 * always returns true, a clicked link is never loaded by the WebView itself. Each link either
 * loads through an explicit loadUrl call or leaves for an external app.
 */
package com.app.download;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebPageClient extends WebViewClient {

    private BaseWebViewActivity activity;

    public WebPageClient(BaseWebViewActivity container) {
        this.activity = container;
    }

    protected BaseWebViewActivity getHostActivity() {
        return activity;
    }

    // ------------------------------------------------------------
    // Public methods
    // ------------------------------------------------------------

    @Override
    public void onPageFinished(WebView view, String url) {
        // The superclass runs first, so the host hook sees the page after the default handling is
        // done.
        super.onPageFinished(view, url);
        getHostActivity().onPageLoaded(url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        getHostActivity().onPageError(errorCode, description, failingUrl);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true tells the WebView not to load the URL itself.
        return getHostActivity().handleUrl(view, url);
    }
}
