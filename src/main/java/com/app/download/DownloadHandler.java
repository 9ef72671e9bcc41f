/*
 * Hooks for when a batch of items is queued, with a follow-up Runnable, and for when each Download
 * is created.
 */
package com.app.download;

import android.content.Context;

import com.downloader.Download;

import java.util.ArrayList;

public interface DownloadHandler {
     
    abstract void onDownloadsQueued(Context context, ArrayList<DownloadItem> downloads, Runnable runnable);

    abstract void onDownloadCreated(Context context, Download download);
    
    
}
