/*
 * Per-section list data: the items, a select-all state, and an optional subtitle shown in the
 * header.
 */
package com.app.download;

import java.util.ArrayList;

class MediaBucket {
	ArrayList<DownloadItem> items;
	int selectAllState = 0;
	String title;
}
