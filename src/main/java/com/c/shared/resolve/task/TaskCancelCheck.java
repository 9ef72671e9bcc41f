package com.c.shared.resolve.task;

/**
 * User-configurable hook to check for cancellations
 * 
 */
public interface TaskCancelCheck {

    /**
     * Returns true iff the work being done has 
     * been cancelled.
     */
    boolean isCancelled ();
}
