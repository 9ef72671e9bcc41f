package com.c.shared.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * This is a convenience class that represents one HTTP request, with 
 * lots of default options for handling.
 * 
 */
public class HttpRequestHandler implements HttpListener, ProgressListener {

    private HttpLoaderBuilder builder;
    private CompletionListener completionListener;
    private RequestProgressListener progressListener;
    private OutputStream output;
    private HttpUriRequest request;
    /**
     * A negative limit turns off the size check in writeChunk.
     */
    private long maxBytes = -1;
    private long byteCount;
    private Exception error;
    private HttpResponse response;
    private HttpLoader loader;
    boolean cancelled;

    /**
     * Constructs an empty instance
     */
    private HttpRequestHandler () {
        this (null, null);
    }
    
    /**
     * Constructs a new instance with the given template and request.
     * The template will be copied at the instance, which means that the
     * template is still safe if it's changed.
     */
    public HttpRequestHandler (HttpLoaderBuilder template, HttpUriRequest request,
            CompletionListener callback) {
        this (request, callback);
        // Copied so later changes to the template do not reach this handler. createBuilder adds
        // this handler's listeners to the copy.
        this.builder = (template == null) ? null : new HttpLoaderBuilder (template);
    }
    
    /**
     * Constructs an instance using only the request, size limit, and completion listener.
     */
    public HttpRequestHandler (HttpUriRequest request, long maxBytes, CompletionListener callback) {
        this (request, maxBytes, null, callback);
    }
    
    /**
     * Constructs an instance using the output collector, size limit, and completion listener.
     */
    public HttpRequestHandler (HttpUriRequest request, long maxBytes, OutputStream collector, 
            CompletionListener callback) {
        this.request = request;
        this.maxBytes = maxBytes;
        output = collector;
        completionListener = callback;
    }
    
    /**
     * Constructs an instance using nothing but the request and the callback
     */
    public HttpRequestHandler (HttpUriRequest request, CompletionListener callback) {
        this (request, 1 << 22, callback); // 4 MB default limit
    }
    
    private void notifyCompletion (boolean success) {
        // A callback must be supplied, since it is called without a null check.
        completionListener.onComplete(this, success);
    }
    
    /**
     * Outputs chunk of data to the collector
     */
    private void writeChunk (byte[] data) throws IOException {
        // The chunk that crosses the limit is counted but not written. For example, a 10000 limit
        // with 4096-byte chunks fails on the third chunk, at 12288.
        if (maxBytes >= 0) {
            byteCount += data.length;
            if (byteCount > maxBytes) {
                throw new ContentTooLargeException();
            }
        }
        // Chunks only arrive after start, which makes sure a collector exists.
        getOutput().write(data);
    }

    /** 
     * Asserts that the client has not been started.
     */
    private void checkNotStarted() {
        if (loader != null) throw new IllegalStateException("the client has been started already");
    }
    
    /**
     * Creates a loader with the given settings.  You can easily change this if
     * you need to intercept the creation of the loader before it starts.  Note
     * that {@link #start()} will take care of this too, which is really easy. 
     */
    protected HttpLoader createLoader (HttpUriRequest request, HttpLoaderBuilder options) {
        HttpLoader loader = new HttpLoader (request, options);
        // The loader is already running when returned, so overrides must change it before execute.
        loader.execute();
        return loader;
    }
    
    /**
     * Returns where the internal stream is.
     */
    public OutputStream getOutput () {
        return output;
    }
    
    /**
     * Sets the limit on the number of bytes.
     */
    public void setMaxBytes (long maxBytes) {
        checkNotStarted();
        this.maxBytes = maxBytes;
    }
    
    /**
     * Invoked from a HttpLoader.
     */
    @Override
    public void onProgress (long delta, long bytes, long max) {
        if (progressListener != null) progressListener.onProgress(this, delta, bytes, max);
    }

    /**
     * Invoked from a HttpLoader.
     */
    @Override
    public void onFinish (HttpLoader loader) {
        notifyCompletion (true);
    }

    /**
     * Invoked from a HttpLoader.
     */
    @Override
    public void onFailure (HttpLoader loader, Exception exception) {
        error = exception;
        notifyCompletion(false);
    }

    /**
     * Invoked from a HttpLoader.
     */
    @Override
    public void onResponse (HttpLoader loader, HttpResponse response) {
        this.response = response;
        // A rejected response cancels the load and reports failure with error left null. The
        // cancelled task then delivers no finish.
        if (!acceptResponse(response)) {
            cancel();
            notifyCompletion(false);
        }
    }
    
    /**
     * Overridable method that will filter responses that are not acceptable.  This
     * always returns true.
     */
    protected boolean acceptResponse (HttpResponse response) {
        return true;
    }

    /**
     * Invoked from a HttpLoader.
     */
    @Override
    public void onData (HttpLoader loader, byte[] data) {
        if (cancelled) return; // chunks queued before the cancel
        try {
            writeChunk(data);
        } catch (Exception e) {
            error = e;
            cancel();
            notifyCompletion(false);
        }
    }
    
    /**
     * Starts the communication.  
     */
    public void start () {
        // Does nothing once cancelled or already started.
        if (!cancelled && loader == null) {
            // A default in-memory collector is made only when none was given; getBytes relies on
            // it.
            if (output == null) output = new ByteArrayOutputStream();
            loader = createLoader(request, createBuilder());
        }
    }
    
    /**
     * Attempts to cancel the current load.
     */
    public void cancel () {
        if (!cancelled) {
            // Cancelling before start leaves no loader, and the flag alone blocks a later start.
            if (loader != null) loader.cancel();
            cancelled = true;
        }
    }
    
    /**
     * Creates a builder that will handle callbacks to all of the 
     * listeners in the handler.  If you change the builder,
     * make sure you call {@link HttpLoaderBuilder#setAllListeners(HttpListener)}
     * with the argument as <c>this</c>.
     */
    protected HttpLoaderBuilder createBuilder () {
        HttpLoaderBuilder result = builder;
        if (result == null) result = new HttpLoaderBuilder ();
        // This changes the handler's own builder copy, not the caller's template.
        result.setAllListeners(this);
        // Upload progress is forwarded only when a request progress listener is set.
        if (progressListener != null) result.setProgressListener(this);
        return result;
    }
    
    /**
     * If the collector is a byte array, this will fetch its contents
     * (ie it is assumed that this has been loaded already).  Otherwise,
     * it will be an empty array.
     */
    public byte[] getBytes () {
        OutputStream output = getOutput ();
        // Returns an empty array for other collectors, or before start made one.
        return (output != null && (output instanceof ByteArrayOutputStream)) 
                ? ((ByteArrayOutputStream) output).toByteArray()
                        : new byte[0];
    }
    
    /**
     * Returns the {@link HttpResponse} the loader retrieved.
     */
    public HttpResponse getResponse () {
        return response;
    }
}
