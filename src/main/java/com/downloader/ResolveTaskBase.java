package com.downloader;

import android.os.AsyncTask;

import com.app.shared.resolver.ResolveResult;

/**
 * AsyncTask base for resolving, taking no input and returning a ResolveResult.
 */
abstract class ResolveTaskBase extends AsyncTask<Void, Void, ResolveResult> {
  final Download download;

  ResolveTaskBase(Download download) {
    this.download = download;
  }
}
