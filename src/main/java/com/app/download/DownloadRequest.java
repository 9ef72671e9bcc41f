/*
 * Mutable DownloadItem that DownloadManager fills in through package-private setters and hands to
 * listeners. createDownload delegates to the TaskFactory given at construction, which wraps the
 * item in a DownloadBuilder whose build produces the Download.
 */
package com.app.download;

import android.content.Context;
import android.net.Uri;

import com.downloader.Download;

class DownloadRequest implements DownloadItem  {
    private Uri uri;
    private int destination;
    private Uri destinationUri;
    private String title;
    private String localFilename;
    /**
     * Defaults to 0 when never set; DownloadManager stores -1 for an unknown size.
     */
    private long totalSize;
    private TaskFactory factory;
    /**
     * Stays null unless setMimeType is called.
     */
    private String mimeType;

    private DownloadRequest() {
    }

    public DownloadRequest(TaskFactory factory) {
        this.factory = factory;
    }

    @Override
    public Download createDownload(Context context) {
        // Needs a non-null factory, which the public constructor supplies; the no-argument
        // constructor leaves it null.
        return factory.createTask(context, this).build();
    }

    @Override
    public String getMimeType() {
        return mimeType;
    }
    
    void setDestination(int destination) {
        this.destination = destination;
    }


    void setTotalSize(long totalSize) {
        this.totalSize  = totalSize;
    }
    
    void setUri(Uri uri) {
        this.uri = uri;
    }

    void setMimeType(String mimetype) {
        this.mimeType = mimetype;
    }

    @Override
    public int getDestination() {
        return destination;
    }
    
    void setDestinationUri(Uri destinationUri) {
        this.destinationUri = destinationUri;
    }

    void setTitle(String title) {
        this.title = title;
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    void setLocalFilename(String localFilename) {
        this.localFilename = localFilename;
    }

    @Override
    public Uri getDestinationUri() {
        return destinationUri;
    }

    @Override
    public String getTitle() {        
        return title;
    }

    @Override
    public String getLocalFilename() {
        return localFilename;
    }

    @Override
    public long getTotalSize() {
        return totalSize;
    }

    

}
