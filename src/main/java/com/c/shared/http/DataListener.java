package com.c.shared.http;

/**
 * Called when new data has arrived.
 * 
 */
public interface DataListener {
    
    /**
     * Signals more data has arrived.
     */
    void onData (HttpLoader loader, byte[] data);

}
