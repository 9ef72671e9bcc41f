/*
 * Receives progress updates for a download that the manager relays.
 */
package com.downloader;

public interface DownloadUpdateListener {
	public void onUpdated(Download update);
}
