package com.c.shared.resolve.task;

import com.app.shared.resolver.ResolveResult;

/**
 * Business logic that runs.
 */
public interface TaskWork {
    
    /**
     * Performs some background task and returns the
     * {@link ResolveResult} accordingly.
     */
    ResolveResult doWork (TaskCancelCheck cancelCheck);
}
