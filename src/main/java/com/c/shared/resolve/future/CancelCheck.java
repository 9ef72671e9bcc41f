package com.c.shared.resolve.future;

/**
 * User-configurable hook to check for cancellations
 *
 */
public interface CancelCheck {
    
    /**
     * Returns true iff the work being done has 
     * been cancelled.
     */
    boolean isCancelled ();
}
