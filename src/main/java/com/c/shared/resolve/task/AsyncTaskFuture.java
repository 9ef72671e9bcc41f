/*
 * Runs a TaskWork on a WorkerTask and passes its result to a callback. start launches the worker
 * through ResolverRegistry, the worker calls doWork in the background, and deliver then hands the
 * result on. A future starts at most once, and a cancel before start makes start do nothing.
 */
package com.c.shared.resolve.task;

import com.app.shared.resolver.ResolveHandle;
import com.app.shared.resolver.ResolveResult;
import com.app.shared.resolver.ResolverRegistry;
import com.app.shared.resolver.ResultListener;

/**
 * {@link com.app.shared.resolver.ResolveHandle} implementation based on 
 * {@link android.os.AsyncTask}'s primitives.
 * 
 */
class AsyncTaskFuture implements ResolveHandle {

    TaskWork work;
    ResultListener callback;
    WorkerTask worker;
    boolean cancelled;
    boolean started;

    /**
     * Creates an empty instance
     */
    private AsyncTaskFuture () {}
    
    /**
     * Creates a new future. 
     */
    AsyncTaskFuture (TaskWork work, ResultListener callback) {
        this.work = work;
        this.callback = callback;
    }
    
    /**
     * Does the actual work requested.
     */
    ResolveResult doWork (TaskCancelCheck canceller) {
        return work.doWork(canceller);
    }

    @Override
    public void start () {
        if (started) throw new IllegalStateException("cannot run more than once");
        if (!cancelled) {
            started = true;
            worker = new WorkerTask();
            
            ResolverRegistry.getInstance().execute(worker, this);
        }
    }
    
    void deliver (ResolveResult result) {
        worker = null;
        callback.onResult(result);
    }

    @Override
    public boolean cancel () {
        cancelled = true;
        // True before start; false once deliver has cleared worker; otherwise the AsyncTask
        // decides, and a cancelled AsyncTask skips onPostExecute, so deliver is not reached.
        return (!started) ? true : ((worker == null) ? false: worker.cancel(true));
    }
}
