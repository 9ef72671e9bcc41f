package com.c.shared.resolve.future;

/**
 * Starts some unit of work for a Future.
 *
 */
public interface FutureStarter {
    
    /**
     * Starts the given future and begins work.
     */
    void start (FutureControl future);
}
