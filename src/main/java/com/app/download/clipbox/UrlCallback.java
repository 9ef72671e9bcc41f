/*
 * Receives the URL chosen on the second screen, or null for a browser request.
 */
package com.app.download.clipbox;

public interface UrlCallback {
    void onUrlSelected(SecondScreenFragment fragment, String url);
}
