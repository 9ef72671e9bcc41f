package com.c.shared.http;

/**
 * Passed into a {@link HttpLoader} to stepin when the HTTP action has failed. 
 * 
 */
public interface FailureListener {
    
    /**
     * Signals that the load has failed
     */
    void onFailure (HttpLoader loader, Exception exception);

}
