package com.c.shared.resolve.future;

import com.app.shared.resolver.ResultListener;

/**
 * Internal interface used by a {@link FutureImpl}.  External access is
 * through {@link com.app.shared.resolver.ResolveHandle}. 
 */
public interface FutureControl {
    
    /**
     * Returns the callback that receives the result of the work.
     */
    ResultListener asCallback ();

    /**
     * Sets the hook that is asked whether the work has been cancelled
     * when the future is cancelled.
     */
    void setCanceller (CancelCheck canceller);
    
    /**
     * Returns true iff this handler has been cancelled.
     */
    boolean isDone ();
}
