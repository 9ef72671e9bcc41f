/*
 * Ignores created downloads and runs the follow-up Runnable immediately on the calling thread when
 * items are queued, so afterQueue must be non-null.
 */
package com.app.download;

import android.content.Context;

import com.downloader.Download;

import java.util.ArrayList;

public class NoOpDownloadHandler implements DownloadHandler {
     
    @Override
    public void onDownloadsQueued(Context context,
            ArrayList<DownloadItem> uris, Runnable afterQueue) {
        afterQueue.run();
    }
    
    @Override
    public void onDownloadCreated(Context context, Download download) {
        
    }
}
