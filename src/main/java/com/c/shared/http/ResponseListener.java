package com.c.shared.http;

import org.apache.http.HttpResponse;

/**
 * Called when the header is available on the load.
 * 
 */
public interface ResponseListener {
    
    /**
     * Signals the response has arrived
     */
    void onResponse (HttpLoader loader, HttpResponse response);

}
