/*
 * Decides which URIs DownloadManager queues directly as type 1, ahead of extension checks.
 */
package com.app.download;

import android.net.Uri;

public interface UriFilter {
    boolean accepts(Uri uri);
}
