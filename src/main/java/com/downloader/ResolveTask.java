/*
 * Asks the download's finder for the real resource in the background, then hands the result to
 * Download.processFindResult on the main thread. A cancelled task skips that step, and a
 * cancellation fails the download with error 3.
 */
package com.downloader;

import com.app.shared.resolver.ResolveResult;

class ResolveTask extends ResolveTaskBase {
  private final Download download;

  ResolveTask(Download download) {
    super(download);
    this.download = download;
  }

  protected ResolveResult findResource(Void... ignored) {
    return download.finder.resolveLegacy(download.resourceUri, download.findArgs);
  }

  protected void onFindResult(ResolveResult result) {
    // Avoids starting a fetch once the download has been cancelled.
    if (!isCancelled()) {
      download.processFindResult(result);
    }
  }

  @Override
  protected ResolveResult doInBackground(Void... params) {
    return findResource(params);
  }

  @Override
  protected void onCancelled() {
    if (isCancelled()) {
      download.fail(3);
    }
  }

  @Override
  protected void onPostExecute(ResolveResult result) {
    onFindResult(result);
  }
}
