package com.c.shared.http;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;

/**
 * Convenience class to track progress of HTTP entities
 * 
 */
public class ProgressEntities {

    /**
     * Wraps a {@link HttpEntity} and attachs the given callback.
     */
    public static HttpEntity wrap (HttpEntity original, ProgressCallback callback) {
        return new ProgressEntity(original, callback);
    }
    
    /**
     * Attaches the given progress callback to the outgoing request.
     */
    public static void attachProgress (HttpEntityEnclosingRequestBase request, ProgressCallback callback) {
        // After this, each write made while sending the body reaches the callback.
        request.setEntity(wrap(request.getEntity(), callback));
    }
}
