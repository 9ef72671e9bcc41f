/*
 * Read-only description of one downloadable item, which can also build its own Download for a
 * given Context.
 */
package com.app.download;

import android.content.Context;
import android.net.Uri;

import com.downloader.Download;

public interface DownloadItem {
    Download createDownload(Context context);

    String getMimeType();

    int getDestination();

    Uri getUri();

    Uri getDestinationUri();

    String getTitle();

    
    String getLocalFilename();

    long getTotalSize();
    
}
