/*
 * Performs the HTTP GET for a Download in the background and writes the body into the stream it
 * was given. It returns an integer result that Download.finishDownload interprets: 0 for success,
 * 1 for a bad response, content type or read, 2 for a write failure, 3 for cancellation and 6 for
 * HTTP 402. Progress pairs of bytes written and expected length are published and forwarded to
 * Download.updateProgress on the main thread.
 */
package com.downloader;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

class FetchTask extends FetchTaskBase {
  private final Download download;
  private final OutputStream output;

  FetchTask(Download download, OutputStream output) {
    super(download);
    this.download = download;
    this.output = output;
  }

  /**
   * A failed request, an unexpected status or a mismatched Content-Type ends with 1 before any
   * byte is written.
   */
  protected Integer fetch(HttpGet... request) {
    int resultCode;
    HttpResponse response = null;
    DefaultHttpClient client = new DefaultHttpClient();
    try {
      response = client.execute(request[0]);
    } catch (ClientProtocolException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }
    if (response == null) {
      return 1;
    }
    int statusCode = response.getStatusLine().getStatusCode();
    if (statusCode == HttpStatus.SC_PAYMENT_REQUIRED) {
      Log.d(Download.logTag, "payment required");
      return 6;
    } else if (statusCode != HttpStatus.SC_OK) {
      Log.i(Download.logTag, "unexpected status code: " + statusCode);
      return 1;
    }

    HttpEntity entity = response.getEntity();

    if (download.contentType != null) {
      String actualContentType = null;
      Header contentTypeHeader = entity.getContentType();
      if (contentTypeHeader != null) {
        actualContentType = contentTypeHeader.getValue();
      }
      // a missing Content-Type header never matches
      String actualMimeType = (actualContentType == null)
          ? null : actualContentType.split(";",2)[0].trim();
      if (!download.matchesContentType(actualMimeType, download.contentType)) {
        Log.i(Download.logTag, "unexpected content type: " + actualContentType +
            ", which should have matched to: " + download.contentType);
        return 1;
      }
    }

    long contentLength = entity.getContentLength();
    long length = 0;
    // This first publish carries a length of 0, which moves the download to status 3.
    // contentLength is -1 when the server gives no length.
    publishProgress(length, contentLength);
    try {
      InputStream input = entity.getContent();
      byte[] buff = new byte[4096];
      // Progress is published roughly every 8192 bytes, not on every 4096-byte read.
      long updateThreshold = 8192;
      while (true) {
        // Cancellation is checked before each read, so it stops at the next buffer.
        if (isCancelled()) {
          resultCode = 3;
          break;
        }
        int len = input.read(buff);
        if (len == -1) {
          resultCode = 0;
          output.flush();
          publishProgress(length, contentLength);
          break;
        }
        try {
          output.write(buff, 0, len);
        } catch (IOException e) {
          resultCode = 2;
          e.printStackTrace();
          break;
        }
        length += len;
        if (length > updateThreshold) {
          publishProgress(length, contentLength);
          // Moves the threshold to the next multiple of 8192 at or above length. For example, a
          // length of 12288 raises it from 8192 to 16384.
          while (updateThreshold < length) {
            updateThreshold += 8192;
          }
        }
      }
      return resultCode;
    } catch (IllegalStateException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }
    return 1;
  }

  protected void onFetchComplete(Integer resultCode) {
    download.finishDownload(resultCode);
  }

  protected void onFetchProgress(Long... progress) {
    download.updateProgress(progress);
  }

  @Override
  protected Integer doInBackground(HttpGet... params) {
    return fetch(params);
  }

  /**
   * AsyncTask calls this instead of onPostExecute after cancellation, so the download still ends
   * with error 3.
   */
  @Override
  protected void onCancelled() {
    download.fail(3);
  }

  @Override
  protected void onPostExecute(Integer resultCode) {
    onFetchComplete(resultCode);
  }

  @Override
  protected void onProgressUpdate(Long... progress) {
    onFetchProgress(progress);
  }
}
