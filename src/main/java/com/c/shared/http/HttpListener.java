package com.c.shared.http;

/**
 * Collector interface for listeners that are managed by this package.
 * 
 */
public interface HttpListener 
extends FailureListener, 
        FinishListener, 
        DataListener, 
        ResponseListener {
}
