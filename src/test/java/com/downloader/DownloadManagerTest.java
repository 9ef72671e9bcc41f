package com.downloader;

import static org.junit.Assert.*;

import android.app.Application;
import android.net.Uri;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

	@Test
	public void historyOverItsSizeIsTrimmedAndListedOnceAtStart() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		DownloadHistoryStore store = DownloadHistoryStore.open(app);
		for (int i = 0; i < 32; i++) { // two over the default size, 30
			Download d = new Download(Uri.parse("http://host/" + i + ".mp4"), null, "Movies", (String) null, null);
			d.setCreatedAt(i);
			d.fail(1);
			store.save(d);
		}
		// the next start loads the history as the app does
		DownloadManager manager = new DownloadManager(app).setConfig((DownloadSpec) app);
		manager.startLoading();
		assertEquals(30, manager.getAllDownloads().size());
		assertEquals(Uri.parse("http://host/2.mp4"), manager.getAllDownloads().get(0).getResourceUri());
		for (Download d : new ArrayList<Download>(manager.getAllDownloads())) { // this database may be the process-wide manager's
			manager.removeDownload(d);
		}
	}
}
