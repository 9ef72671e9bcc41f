package com.downloader;

import android.os.AsyncTask;

import org.apache.http.client.methods.HttpGet;

/**
 * AsyncTask base for fetches, taking HttpGet requests, publishing Long progress and returning an
 * Integer result code.
 */
abstract class FetchTaskBase extends AsyncTask<HttpGet, Long, Integer> {
  final Download download;

  FetchTaskBase(Download download) {
    this.download = download;
  }
}
