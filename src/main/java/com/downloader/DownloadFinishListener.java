/*
 * Called by the download manager when a download finishes.
 */
package com.downloader;

public interface DownloadFinishListener {
    public void onDownloadFinished(Download download);
}
