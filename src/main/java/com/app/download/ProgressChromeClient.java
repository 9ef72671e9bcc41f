package com.app.download;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class ProgressChromeClient extends WebChromeClient {

    private WebViewActivity2 activity;

    public ProgressChromeClient(WebViewActivity2 container) {
        this.activity = container;
    }

    protected WebViewActivity2 getHostActivity() {
        return activity;
    }

    ////////////////////////////////////////////////////////////
    // Public methods
    ////////////////////////////////////////////////////////////

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        getHostActivity().setProgress(newProgress * 100);
    }
}
