/*
 * Maps a download item to a key for duplicate detection; DefaultMediaGrouper never deduplicates an
 * item whose key is null.
 */
package com.app.download;

public interface ItemKeyProvider {

	public String keyOf(DownloadItem item);
}
