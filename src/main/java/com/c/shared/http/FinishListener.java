package com.c.shared.http;

/**
 * Called when the load has finished reading the response.
 * 
 */
public interface FinishListener {
    
    /**
     * Signals that the load has finished
     */
    void onFinish (HttpLoader loader);
}
