package com.c.shared.resolve.task;

import com.app.shared.resolver.ResolveHandle;
import com.app.shared.resolver.ResultListener;

/**
 * Factory to create tasks
 *
 */
public class TaskFactory {
    
    /**
     * Creates a new task that will eventually be started.
     */
    public static ResolveHandle create (TaskWork work, ResultListener callback) {
        // The returned handle does nothing until start is called.
        return new AsyncTaskFuture(work, callback);
    }
}
