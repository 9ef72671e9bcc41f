package com.app.download;

import java.util.ArrayList;

class MediaBucket {
	ArrayList<DownloadItem> items;
	int count = 0;
	String title;
}
