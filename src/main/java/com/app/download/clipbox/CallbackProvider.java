/*
 * Supplies the URL callback for a given second-screen fragment.
 */
package com.app.download.clipbox;

public interface CallbackProvider {
    UrlCallback getUrlCallback(SecondScreenFragment fragment);
}
