/*
 * Callback that trimHistory fires with the number of deleted rows.
 */
package com.downloader;

public interface HistoryListener {

	void onHistoryTrimmed(DownloadHistoryStore downloadHistoryStore, int deletedRows);
}
