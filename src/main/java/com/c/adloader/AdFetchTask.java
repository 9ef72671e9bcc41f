/*
 * Runs one ad request off the main thread. It downloads a JSON array from the loader's request
 * URI, picks one entry at random, reads its link and image URI, then downloads and decodes the
 * image. The worker thread wraps the outcome in a Runnable that calls the callback, and
 * onPostExecute runs that Runnable on the main thread. Cancellation is checked between steps, and
 * a cancelled task returns null. AsyncTask calls onCancelled instead of onPostExecute for a
 * cancelled task, so no callback fires.
 */
package com.c.adloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class AdFetchTask extends AsyncTask<Void, Void, Runnable> implements AdTask {

    final RemoteAdLoader owner;
    AdCallback callback;

    AdFetchTask(RemoteAdLoader owner, AdCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    /**
     * Returns null when the task is cancelled after the download or when the bytes don't decode; a
     * non-200 status yields zero bytes, which decode to null.
     */
    private Drawable decodeImage(String uri) throws IOException {
        byte[] data = fetchBytes(uri);
        if (isCancelled()) {
            return null;
        }
        // no source density, so the bitmap is not rescaled
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDensity = 0;
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        return (bitmap == null) ? null :
                new BitmapDrawable(this.owner.context.getResources(), bitmap);
    }

    /**
     * Lets the anonymous Runnables pass this task as an AdTask, since inside them this refers to
     * the Runnable.
     */
    private AdTask asTask() {
        return this;
    }

    /**
     * Builds the event on the worker thread without calling the callback; deliver runs it later.
     */
    private Runnable notifyLoaded(final AdResult adResult) {
        return new Runnable() {
            @Override
            public void run() {
                callback.onAdLoaded(asTask(), adResult);
            }
        };
    }

    private Runnable notifyFailed(final AdError adError) {
        return new Runnable() {
            @Override
            public void run() {
                callback.onAdFailed(asTask(), adError);
            }
        };
    }

    // Reads the whole stream; returns an empty array if the task is cancelled meanwhile.
    private byte[] readStream(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int filled = 0, read;

        readMore: while (true) {
            if (isCancelled()) {
                return new byte[0];
            }

            // Reads into the unfilled tail of the buffer, so a short read keeps the bytes already
            // there.
            read = in.read(buffer, filled, buffer.length - filled);
            if (read > 0) {
                filled += read;
            }
            assert (filled >= 0 && filled <= buffer.length);

            // Flushes when the buffer is full, or at end of stream if bytes are pending; e.g. a
            // 5000-byte body writes 4096 bytes once the buffer fills, then the remaining 904 when
            // read returns -1.
            if (read == -1 && filled > 0 || filled == buffer.length) {
                bytes.write(buffer, 0, filled);
                filled = 0;
            }

            if (read == -1) {
                break readMore;
            }
        }
        return bytes.toByteArray();
    }

    /**
     * A response without an entity yields an empty array, the same as an empty body.
     */
    private byte[] readEntity(HttpResponse response) throws IOException {
        HttpEntity entity = response.getEntity();
        byte[] body;
        if (entity == null) {
            body = new byte[0];
        } else {
            body = readStream(entity.getContent());
        }
        return body;
    }

    /**
     * Each failure becomes a failure Runnable rather than an exception; a cancellation seen at any
     * checkpoint returns null, so no event is produced.
     */
    private Runnable buildResult() {
        String responseString;
        try {
            String requestUri = owner.requestUri.toString();
            // A non-200 status gives zero bytes, so the string is empty and the check below
            // reports an unexpected response.
            responseString = new String(fetchBytes(requestUri), "UTF-8");
        } catch (IOException e) {
            return notifyFailed(new AdErrorImpl(e));
        }
        if (isCancelled()) {
            return emptyResult();
        }
        if (TextUtils.isEmpty(responseString)) {
            return notifyFailed(new AdErrorImpl("unexpected response"));
        }

        JSONObject json;
        try {
            JSONArray array = new JSONArray(responseString);
            if (array.length() == 0) {
                return notifyFailed(new AdErrorImpl("no advertisements available"));
            }
            // Picks one ad uniformly; for a 3-element array the index is 0, 1 or 2.
            int rand = owner.random.nextInt(array.length());
            json = array.getJSONObject(rand);
        } catch (JSONException e) {
            return notifyFailed(new AdErrorImpl(e));
        }

        String link;
        String imageUri;
        try {
            // Both keys are required; getString throws if either is absent, and that ends as a
            // failure event.
            link = json.getString("link");
            imageUri = json.getString("img");
        } catch (JSONException e) {
            return notifyFailed(new AdErrorImpl(e));
        }
        if (isCancelled()) {
            return emptyResult();
        }

        Drawable d;

        try {
            d = decodeImage(imageUri);
        } catch (Exception e) {
            return notifyFailed(new AdErrorImpl(e));
        }

        if (isCancelled()) {
            return emptyResult();
        }
        // Null here means decoding failed, since the cancelled case already returned above.
        if (d == null) {
            return notifyFailed(new AdErrorImpl("failed to decode image data (maybe due to a network error, or corrupted data)"));
        }

        return notifyLoaded(new AdResultImpl(link, d));
    }

    /**
     * Creates a new HTTP client for each call; any status other than 200 returns an empty array
     * instead of throwing.
     */
    private byte[] fetchBytes(String uriString) throws IOException {
        HttpGet request = new HttpGet(uriString);
        DefaultHttpClient client = new DefaultHttpClient();
        HttpResponse response = client.execute(request);
        int status = response.getStatusLine().getStatusCode();

        byte[] body;
        if (HttpStatus.SC_OK != status) {
            body = new byte[0];
        } else {
            body = readEntity(response);
        }
        return body;
    }

    /**
     * Null signals cancellation; it is returned only after isCancelled was true, so onPostExecute
     * does not receive it.
     */
    private Runnable emptyResult() {
        return null;
    }

    @Override
    protected Runnable doInBackground(Void... params) {
        return runFetch(params);
    }

    @Override
    protected void onPostExecute(Runnable runnable) {
        deliver(runnable);
    }

    @Override
    protected void onCancelled() {
        ;
    }
    
    /**
     * Turns any exception escaping buildResult into a failure event, so the worker returns either
     * an event or the cancellation null.
     */
    protected Runnable runFetch(Void... params) {
        try {
            return buildResult();
        } catch (Exception e) {
            return notifyFailed(new AdErrorImpl(e));
        }
    }

    /**
     * Overridable hook for running the event; the default runs it on the calling thread.
     */
    protected void deliver(Runnable event) {
        event.run();
    }

}
