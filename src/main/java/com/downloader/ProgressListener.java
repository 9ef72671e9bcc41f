package com.downloader;

import java.util.Map;

/**
 * Change callback that DownloadFragment answers by rebinding its whole list.
 */
public interface ProgressListener {

	void onDataChanged(long id, Map<String, ?> map);
}
