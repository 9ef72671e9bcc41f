package com.c.shared.resolve.future;

import com.app.shared.resolver.ResolveHandle;
import com.app.shared.resolver.ResolveResult;
import com.app.shared.resolver.ResultListener;

/**
 * Implementation of {@link ResolveHandle} that starts its work through a
 * {@link FutureStarter} and passes the result on to a callback, unless
 * it has been cancelled.
 */
class FutureImpl implements ResolveHandle, FutureControl, ResultListener {
    
    @Override
    public ResultListener asCallback () {
        return this;
    }
    
    private boolean started;
    private boolean done;
    private ResultListener callback;
    private FutureStarter starter;
    private CancelCheck canceller;
    
    @Override
    public boolean isDone () {
        return done;
    }
    
    @Override
    public void setCanceller (CancelCheck canceller) {
        this.canceller = canceller;
    }
    
    /**
     * Creates an empty future.
     */
    private FutureImpl () {}
    
    /**
     * Creates a future using the given callback and starter
     */
    FutureImpl (ResultListener callback, FutureStarter starter) {
        this.callback = callback;
        this.starter = starter;
    }
    
    @Override
    public void start () {
        // A second start throws, even after a cancel.
        if (started) throw new IllegalStateException("cannot run more than once");
        started = true;
        // The starter gets this future so the work can report through asCallback and set a
        // canceller.
        starter.start(this);
    }
    
    @Override
    public void onResult (ResolveResult result) {
        // A result arriving after a successful cancel is dropped.
        if (!isDone()) callback.onResult(result);
    }

    @Override
    public boolean cancel () {
        boolean result = true;
        if (!done) {
            // With no canceller, cancel always succeeds. Otherwise the future is done only if the
            // canceller says so, and a later cancel can try again.
            if (canceller == null)
                done = true;
            else
                result = done = canceller.isCancelled();
        }
        return result;
    }

}
