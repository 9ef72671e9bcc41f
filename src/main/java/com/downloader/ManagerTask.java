/*
 * AsyncTask base that holds the manager its background work waits on.
 */
package com.downloader;

import android.os.AsyncTask;

abstract class ManagerTask extends AsyncTask<Void, Void, Integer> {

	final DownloadManager manager;

	ManagerTask(DownloadManager manager) {
		super();
		this.manager = manager;
	}
}
