/*
 * Collects optional settings for an HttpLoader through chainable setters, then copies them onto
 * the loader's package fields when apply runs, which the HttpLoader constructor does with its
 * options. Unset values stay null here so apply can tell them apart and fill in defaults; apply
 * leaves the builder unchanged, so one builder can configure several loaders.
 */
package com.c.shared.http;

import java.util.concurrent.Executor;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Holds optional arguments for an {@link HttpLoader} 
 * 
 */
public class HttpLoaderBuilder {

    /**
     * Null makes apply give each loader its own new DefaultHttpClient.
     */
    private HttpClient client;
    private FailureListener failureListener;
    private FinishListener finishListener;
    private ResponseListener responseListener;
    private DataListener dataListener;
    private ProgressListener progressListener;
    /**
     * Boxed so that null marks an unset value, which apply replaces with a default.
     */
    private Integer bufferSize;
    private Integer progressThreshold;
    private Executor executor;
    
    /**
     * Constructs an empty set of options.
     */
    public HttpLoaderBuilder () {}
    
    /**
     * Copies the contents of an existing builder.  Note that this is a shalw 
     * copy, meaning that the client, listener instances, executors will be copied,
     * similar to copying a <code>String</code>.
     */
    public HttpLoaderBuilder (HttpLoaderBuilder template) {
        // Fields are copied by reference, so the copy shares the template's client, listener and
        // executor objects; a null template throws NullPointerException here.
        client = template.client;
        bufferSize = template.bufferSize;
        failureListener = template.failureListener;
        finishListener = template.finishListener;
        responseListener = template.responseListener;
        dataListener = template.dataListener;
        progressThreshold = template.progressThreshold;
        progressListener = template.progressListener;
        executor = template.executor;
    }
    
    /**
     * Updates an HttpLoader from a template
     */
    void apply (HttpLoader loader) {
        loader.client = (client == null) ? (new DefaultHttpClient ()) : client;
        // Null, zero or negative becomes 4096, because HttpLoaderTask allocates its read buffer
        // with this length; for example 0 gives 4096, while 8192 is kept.
        loader.bufferSize = (bufferSize == null || bufferSize <= 0) ? (1 << 12) : bufferSize;
        loader.failureListener = failureListener;
        loader.finishListener = finishListener;
        loader.responseListener = responseListener;
        loader.dataListener = dataListener;
        // Only null is replaced, by 1024; any other value passes through, and HttpLoaderTask
        // reports upload progress once its unreported bytes reach this value.
        loader.progressThreshold = (progressThreshold == null) ? (1 << 10) : progressThreshold;
        loader.progressListener = progressListener;
        loader.executor = executor;
    }
    
    /**
     * Sets all of the listeners 
     */
    public HttpLoaderBuilder setAllListeners (HttpListener listener) {
        // The progress listener is left unchanged and must be set separately.
        return setFailureListener(listener)
                .setFinishListener(listener)
                .setResponseListener(listener)
                .setDataListener(listener);
    }
    
    /**
     * Sets the executor used.
     */
    public HttpLoaderBuilder setExecutor (Executor executor) {
        this.executor = executor;
        return this;
    }
    
    /**
     * Sets the client to use
     */
    public HttpLoaderBuilder setClient (HttpClient client) {
        this.client = client;
        return this;
    }
    
    

    public HttpLoaderBuilder setFailureListener (FailureListener failureListener) {
        this.failureListener = failureListener;
        return this;
    }

    public HttpLoaderBuilder setFinishListener (FinishListener finishListener) {
        this.finishListener = finishListener;
        return this;
    }

    public HttpLoaderBuilder setDataListener (DataListener dataListener) {
        this.dataListener = dataListener;
        return this;
    }

    public HttpLoaderBuilder setResponseListener (ResponseListener responseListener) {
        this.responseListener = responseListener;
        return this;
    }
    

    public HttpLoaderBuilder setProgressListener (ProgressListener progressListener) {
        this.progressListener = progressListener;
        return this;
    }
}
