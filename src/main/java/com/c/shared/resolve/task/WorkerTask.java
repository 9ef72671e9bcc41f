/*
 * AsyncTask that runs an AsyncTaskFuture's work in the background and passes the result back to
 * that same future when it finishes.
 */
package com.c.shared.resolve.task;

import android.os.AsyncTask;

import com.app.shared.resolver.ResolveResult;

/**
 * This is the AsyncTask that actually does the background work
 * 
 */
class WorkerTask extends AsyncTask<AsyncTaskFuture, Void, ResolveResult> {
    
    private AsyncTaskFuture future;

    @SuppressWarnings("unused")
    @Override
    protected ResolveResult doInBackground (AsyncTaskFuture... params) {
        return work(params);
    }

    @Override
    protected void onPostExecute (ResolveResult result) {
        deliver(result);
    }
    
    protected ResolveResult work (AsyncTaskFuture... params) {
        // Lets the work poll this task's cancelled state, so cancel(true) from AsyncTaskFuture can
        // stop it early.
        TaskCancelCheck cancelCheck = new TaskCancelCheck() {
            
            @Override
            public boolean isCancelled () {
                return WorkerTask.this.isCancelled();
            }
        };
        // Kept so that deliver, which runs later from onPostExecute, reaches the same future.
        future = params[0];
        return future.doWork(cancelCheck);
    }
    
    protected void deliver (ResolveResult result) {
        future.deliver(result);
    }

}
