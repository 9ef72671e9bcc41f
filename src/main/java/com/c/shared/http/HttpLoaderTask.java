package com.c.shared.http;

import android.os.AsyncTask;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

/**
 * Provides the AsyncTask binding for an {@link HttpLoader}, and delivers
 * its results to the loader's callback interfaces.
 * 
 */
class HttpLoaderTask extends AsyncTask<HttpLoader, Runnable, Runnable> 
    implements ProgressCallback {
    
    /**
     * Set at the start of fetch. The result Runnables read it later on the UI thread.
     */
    HttpLoader loader;
    /**
     * Upload bytes counted since the last progress report.
     */
    private long unreported;

    /**
     * Performs the network and related activity
     * 
     * @see android.os.AsyncTask#doInBackground(Params[])
     */
    @SuppressWarnings("unused")
    @Override
    protected Runnable doInBackground (HttpLoader... params) {
        return fetch(params);
    }
    
    protected Runnable fetch (HttpLoader... params) {
        HttpResponse response;
        Runnable result;
        // Only the first loader passed is used.
        loader = params[0];
        try {
            // Any exception from execute, runtime ones included, becomes a failure callback.
            response = loader.client.execute(loader.request);
        } catch (Exception e) {
            return errorResult(e);
        }
        assert(response != null);
        // Cancelled during the request: no callback is delivered, not even failure or finish.
        if (isCancelled()) {
            result = emptyResult();
        } else {
            // Queued before any body chunk, so listeners see the response before its data.
            publishProgress(responseResult(response));
            try {
                result = readBody(response);
            } catch (IOException e) {
                // Only IOException is turned into a failure here; other exceptions from reading
                // leave doInBackground.
                result = errorResult(e);
            }
        }
        return result;
    }
    
    private Runnable readBody (HttpResponse response) throws IOException {
        
        // Get the information we want to return and start pulling data
        HttpEntity responseBody = response.getEntity();
        // A response with no body counts as finished.
        if (responseBody == null) return completeResult();
        InputStream stream = responseBody.getContent();
        
        // This represents one chunk of data
        byte[] buffer = new byte[loader.bufferSize];
        
        // Read the data into the buffer. Each time the 
        // buffer is full, or we've encountered the end, then
        // fire the progress update
        int read;
        int pos = 0;
        do {
            
            // Break if this has been canceled
            if (isCancelled()) {
                closeQuietly(stream);
                return emptyResult();
            }

            // Read the data and increase it to the right offset.
            read = stream.read(buffer, pos, buffer.length - pos);
            // read may return 0 without ending the stream; only -1 ends the loop.
            if (read > 0) pos += read;
            assert(pos >= 0 && pos <= buffer.length);

            // If we've filled up the buffer, or if we've encountered the end
            // and had some data, then report.
            if ((read == -1 && pos > 0) || pos == buffer.length) {
                publishChunk(buffer, pos);
                pos = 0;
            }
            
        } while (read != -1);
        closeQuietly(stream);
        return completeResult();
    }
    
    
    private void publishChunk (byte[] buffer, int count) {
        // The buffer is reused for the next read, so each chunk gets its own copy before it
        // reaches the UI thread.
        byte[] toReport = new byte[count];
        System.arraycopy(buffer, 0, toReport, 0, count);
        publishProgress(chunkResult(toReport));
    }
    
    @Override
    public void onProgress (final long delta, final long bytes, final long size) {
        if (delta > 0) unreported += delta;
        // A negative delta marks the end of an upload and flushes anything pending. With threshold
        // 1024 and 600-byte writes, every second write reports 1200.
        if ((delta < 0 && unreported > 0) || unreported >= loader.progressThreshold) {
            publishProgress(progressResult(unreported, bytes, size));
            unreported = 0;
        }
    }

    /**
     * Steps in when the job has been completed to deliver any 
     * final results.
     */
    protected void deliver (Runnable result) {
        // A null result, from cancellation, delivers nothing.
        if (result != null) result.run();
    }
    
    /**
     * Steps in when new data has arrived.  The default runs the 
     * first update it is given.
     */
    protected void deliverProgress (Runnable... values) {
        // Each publishProgress call here passes one Runnable, so values[0] is the whole update.
        values[0].run();
    }

    /**
     * Steps in when the task has been cancelled
     */
    @Override
    protected void onCancelled () {}

    @Override
    protected void onPostExecute (Runnable result) {
        deliver(result);
    }

    @Override
    protected void onProgressUpdate (Runnable[] values) {
        deliverProgress(values);
    }

    private Runnable chunkResult (final byte[] chunk) {
        return new Runnable() {
            @Override
            public void run () {
                // Listeners are read when the Runnable runs, so a null listener simply skips the
                // event.
                if (loader.dataListener != null) loader.dataListener.onData(loader, chunk);
            }};
    }
    
    private Runnable errorResult (final Exception exception) {
        return new Runnable() {
            @Override
            public void run () {
                if (loader.failureListener != null) loader.failureListener.onFailure(loader, exception);
            }};
    }
    
    private Runnable progressResult (final long delta, final long bytes, final long size) {
        return new Runnable() {
            @Override
            public void run () {
                if (loader.progressListener != null) loader.progressListener.onProgress(delta, bytes, size);
            }};
    }

    private Runnable completeResult () {
        return new Runnable() {
            @Override
            public void run () {
                if (loader.finishListener != null) loader.finishListener.onFinish(loader);
            }};
    }

    private Runnable emptyResult () {
        // null means deliver runs nothing.
        return null;
    }
    
    private Runnable responseResult (final HttpResponse response) {
        return new Runnable() {
            @Override
            public void run () {
                if (loader.responseListener != null) loader.responseListener.onResponse(loader, response);
            }};
    }

    
    private void closeQuietly (Closeable stream) {
        try {
            stream.close();
        } catch (IOException e) {
            
            // Just looking to clean up here
        }
    }
}
