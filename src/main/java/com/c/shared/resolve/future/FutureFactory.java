package com.c.shared.resolve.future;

import com.app.shared.resolver.ResolveHandle;
import com.app.shared.resolver.ResultListener;

public class FutureFactory {

    /**
     * Creates a new {@link ResolveHandle} for the given operation.
     */
    public static ResolveHandle create (ResultListener callback, FutureStarter starter) {
        // Each call returns a new, unstarted handle, and start may run only once.
        return new FutureImpl(callback, starter);
    }
}
