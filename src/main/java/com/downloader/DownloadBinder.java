/*
 * Binder returned to bound clients so code in this package can reach the running DownloadService.
 */
package com.downloader;

import android.os.Binder;

public class DownloadBinder extends Binder {
    final DownloadService service;

    public DownloadBinder(DownloadService downloadService) {
        this.service = downloadService;
    }
}
