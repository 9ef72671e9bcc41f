/*
 * Receives the integer readiness result from DownloadManager.whenReady.
 */
package com.downloader;

public interface ReadyCallback {
	public void onResult(int result);
}
