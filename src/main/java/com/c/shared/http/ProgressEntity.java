package com.c.shared.http;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

/**
 * This is a wrapper for outputs POSTed through HttpClient that 
 * will track their progress.
 *
 */
class ProgressEntity extends HttpEntityWrapper {

    private ProgressCallback callback;
    
    /**
     * Wraps an entity with a callback that's notified when data is written.
     */
    public ProgressEntity (HttpEntity wrapped, ProgressCallback callback) {
        super(wrapped);
        this.callback = callback;
    }

    @Override
    public void writeTo (OutputStream outgoing) throws IOException {
        // The total is the wrapped entity's content length, negative when unknown.
        ProgressOutputStream output = new ProgressOutputStream (outgoing, getContentLength(), callback);
        super.writeTo (output);
        // A final report with delta -1 after all data is written; HttpLoaderTask treats a negative
        // delta as a flush.
        output.report(-1);
    }
}
