/*
 * Starts ad requests that report to a callback, and cancels them through the handle that was
 * returned.
 */
package com.c.adloader;

public interface AdLoader {

    public AdTask startRequest(AdCallback callback);

    public boolean cancelRequest(AdTask task);
    
}
