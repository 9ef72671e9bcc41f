/*
 * Read-only view of a download that the list fragment renders.
 */
package com.downloader;

interface DownloadItem {
    String getFilename();

    int getStatus();

    boolean isComplete();

    long getDownloadedBytes();

    long getTotalBytes();
}
