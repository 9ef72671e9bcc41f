/*
 * WebChromeClient that shows WebView load progress on the host activity's window progress bar.
 * This works only because BaseWebViewActivity requests FEATURE_PROGRESS before it sets its content
 * view.
 */
package com.app.download;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class ProgressChromeClient extends WebChromeClient {

    private BaseWebViewActivity activity;

    public ProgressChromeClient(BaseWebViewActivity container) {
        this.activity = container;
    }

    protected BaseWebViewActivity getHostActivity() {
        return activity;
    }

    ////////////////////////////////////////////////////////////
    // Public methods
    ////////////////////////////////////////////////////////////

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // WebView reports progress from 0 to 100, but Activity.setProgress uses 0 to 10000.
        // Multiplying by 100 converts between the two, so 45 becomes 4500 and 100 becomes the
        // finished value 10000.
        getHostActivity().setProgress(newProgress * 100);
    }
}
