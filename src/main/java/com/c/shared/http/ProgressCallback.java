package com.c.shared.http;

/**
 * Base callback to get progress.
 * 
 */
public interface ProgressCallback {

    /**
     * Called periodically to report the progress made
     * 
     * @param delta Represents the number of bytes that have been written 
     * since the last call
     * 
     * @param bytes The number of bytes written so far, as reported
     * by some subsystem
     * 
     * @param max The number of bytes that
     * do exist. 
     */
    void onProgress (long delta, long bytes, long max);
}
