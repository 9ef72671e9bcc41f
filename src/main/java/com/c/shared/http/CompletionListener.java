package com.c.shared.http;

/**
 * Notifies that an {@link HttpRequestHandler} has completed
 * 
 */
public interface CompletionListener {
    
    /**
     * Called when the handler has finished.
     */
    void onComplete (HttpRequestHandler handler, boolean success);
}
