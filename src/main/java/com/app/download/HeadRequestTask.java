/*
 * AsyncTask that sends an HTTP HEAD request for one URI on a background thread. It hands the
 * response, or null on failure, back to its DownloadManager on the main thread through
 * onPostExecute. Tasks compare and hash by URI, so the manager's sets treat requests for one URI
 * as one.
 */
package com.app.download;

import android.net.Uri;
import android.os.AsyncTask;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.impl.client.DefaultHttpClient;

class HeadRequestTask extends AsyncTask {
    private DownloadManager manager;
    Uri uri;
    BundleCallback callback;

    HeadRequestTask(Uri uri, DownloadManager manager, BundleCallback callback) {
        this.uri = uri;
        this.manager = manager;
        this.callback = callback;
    }

    protected HttpResponse fetchHead(Uri... uris) {
        String uriString = uris[0].toString();
        HttpHead head = new HttpHead(uriString);
        DefaultHttpClient client = new DefaultHttpClient();
        HttpResponse response = null;
        try {
            // Protocol and I/O errors are only logged, leaving the response null for the manager
            // to skip.
            response = client.execute(head);
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return response;
    }

    protected void deliverResponse(HttpResponse response) {
        manager.onHeadResponse(this, response);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // DownloadManager passes a one-element Uri array.
        return fetchHead((Uri[]) params);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof HeadRequestTask ? this.uri.equals(((HeadRequestTask) o).uri)
                : false;
    }

    @Override
    public int hashCode() {
        return uri.hashCode();
    }

    @Override
    protected void onPostExecute(Object result) {
        deliverResponse((HttpResponse) result);
    }
}
