/*
 * Decorates another DownloadItem and forwards each call to it, except the title and local
 * filename, which a local map of extras can override. setTitle returns the wrapper, so calls can
 * be chained before the item is handed on.
 */
package com.app.download;

import android.content.Context;
import android.net.Uri;

import com.downloader.Download;

import java.util.HashMap;
import java.util.Map;

public class DownloadItemWrapper implements DownloadItem {

    private DownloadItem wrapped;
    /**
     * Override values keyed by name. A key with no String value falls back to the wrapped item.
     */
    private Map<String, Object> extras = new HashMap<String, Object>();

    public DownloadItemWrapper(DownloadItem wrapped) {
        this.wrapped = wrapped;
    }

    public DownloadItemWrapper setTitle(String title) {
        extras.put("title", title);
        return this;
    }

    @Override
    public Download createDownload(Context context) {
        return wrapped.createDownload(context);
    }

    @Override
    public String getMimeType() {
        return wrapped.getMimeType();
    }

    @Override
    public int getDestination() {
        return wrapped.getDestination();
    }

    @Override
    public Uri getUri() {
        return wrapped.getUri();
    }

    @Override
    public Uri getDestinationUri() {
        return wrapped.getDestinationUri();
    }

    @Override
    public String getTitle() {
        // A missing or non-String entry falls through to the wrapped item's title, so a title set
        // through setTitle wins only when it is a String.
        Object title = extras.get("title");
        return title instanceof String ? (String)title : wrapped.getTitle();
    }

    @Override
    public String getLocalFilename() {
        Object localFilename = extras.get("localFilename");
        return localFilename instanceof String ? (String)localFilename : wrapped.getLocalFilename();
    }

    @Override
    public long getTotalSize() {
        return wrapped.getTotalSize();
    }

}
