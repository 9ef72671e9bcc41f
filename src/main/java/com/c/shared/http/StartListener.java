package com.c.shared.http;

/**
 * Called when the load has finished reading the response.
 * 
 */
public interface StartListener {
    
    /**
     * Signals that the load has finished
     */
    void onStart (HttpLoader loader);
}
