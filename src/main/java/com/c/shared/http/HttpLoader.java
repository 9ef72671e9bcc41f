package com.c.shared.http;

import java.util.concurrent.Executor;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpUriRequest;

import com.c.appsupport.AsyncTaskExecutor;

/**
 * This is the nexus of the HTTP operations.  It uses a HttpClient to 
 * perform a network operation on a separate thread.  
 * <p/>
 * In general, this does not look similar to a traditional "network
 * fetcher".  There are various callback interfaces so you have 
 * fine-grained control over all the functions in this class.
 * 
 */
public class HttpLoader {
    
    HttpClient client;
    HttpUriRequest request;
    FailureListener failureListener;
    FinishListener finishListener;
    ResponseListener responseListener;
    DataListener dataListener;
    ProgressListener progressListener;
    /**
     * Reads the body in 4096-byte chunks and reports upload progress every 1024 bytes; apply in
     * HttpLoaderBuilder uses the same defaults.
     */
    int bufferSize = (1 << 12);
    int progressThreshold = (1<<10);
    Executor executor;
    private HttpLoaderTask task;
    private boolean cancelled = false;
    
    /**
     * Constructs an empty loader
     */
    private HttpLoader() {}
    
    /**
     * Constructs a loader.
     */
    public HttpLoader (HttpUriRequest request, HttpLoaderBuilder options) {
        // Options may be null, but then no client is set, while execute asserts that one exists.
        if (request == null) throw new NullPointerException();
        this.request = request;
        if (options != null) options.apply(this);
    }

    /**
     * Cancels a loader.
     */
    public boolean cancel () {
        boolean result;
        if (task != null) {
            result = task.cancel(true);
        } else {
            // Before execute, cancelling only sets the flag. It returns false if already
            // cancelled, and a later execute does nothing.
            result = !cancelled;
            cancelled = true;
        }
        return result;
    }
    
    /**
     * Executes the loader in a new thread.  Note that once 
     * a loader is started, its options and request may not be
     * modified. 
     */
    public void execute () {
        // Runs at most once. A second call, or a call after cancel, is ignored.
        if (task == null && !cancelled) {
            assert(request != null);
            assert(client != null);
            assert(bufferSize > 0);
            assert(task == null);
            task = new HttpLoaderTask ();
            ProgressCallback callback = task;
            // Upload progress only applies to requests with a body. The entity is wrapped so the
            // task hears of each write.
            if (progressListener != null 
                    && (request instanceof HttpEntityEnclosingRequestBase)) {
                HttpEntityEnclosingRequestBase outgoing = (HttpEntityEnclosingRequestBase) request;
                ProgressEntities.attachProgress(outgoing, callback);
            }
            AsyncTaskExecutor.executeTask(executor, task, this);
        }
    }
}
