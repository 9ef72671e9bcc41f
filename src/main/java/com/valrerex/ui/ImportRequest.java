package com.valrerex.ui;

import android.net.Uri;

import java.io.File;

/**
 * Describle the import request.
 */
class ImportRequest {
    
    // source image
    Uri uri;
    
    // target image file
    File file;
    
    // file digest
    String hash;

    // file size
    int size;
    
    // original dimension
    int width;
    int height;
    
    // thumbnail bitmap
    byte[] thumbnail;
    
    // request task
    CancellationProbe task;

    /**
     * Set only while a decode runs. Guarded by this, so cancel() and setCancelable() do not
     * interleave.
     */
    private DecodeCancelable cancelable;
    
    // file name
    String name;

    void setCancelable(DecodeCancelable cancelable) {
        synchronized (this) {
            this.cancelable = cancelable;
        }
    }
    
    boolean isCancelled() {
        return task.isCancelled();
    }
    
    /**
     * Called from the cancelling thread. It aborts the current decode at most once; a copy stops
     * through isCancelled() instead.
     */
    void cancel() {
        synchronized (this) {
            if (cancelable != null) {
                cancelable.cancel();
                cancelable = null;
            }
        }
    }

}
