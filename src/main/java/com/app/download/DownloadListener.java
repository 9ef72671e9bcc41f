/*
 * Receives each item as it becomes ready and a signal when the queue drains.
 */
package com.app.download;

public interface DownloadListener {
	void onItemReady(DownloadItem item);

	void onQueueEmpty();
}
