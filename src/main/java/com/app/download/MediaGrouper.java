/*
 * Collects download items one at a time, then returns them grouped for display.
 */
package com.app.download;

public interface MediaGrouper {

	public abstract void addItem(DownloadItem item);

	public abstract MediaGroup[] getGroups();
}
