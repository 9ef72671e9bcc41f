package com.app.download;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.preference.PreferenceManager;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import app.playlist.download.PlaylistManager;
import app.playlist.fragment.PlaylistVideoFragmentTest;

import com.downloader.Download;
import com.downloader.TaskExecutor;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import info.slice82cut.soediv.LocalServer;
import info.slice82cut.soediv.R;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DownloadFlowTest.AnsweringScanner.class)
public class DownloadFlowTest {
	private LocalServer server;
	private String base;
	private final CountDownLatch stall = new CountDownLatch(1);
	private final CountDownLatch asked = new CountDownLatch(1);

	@Before
	public void setUp() throws Exception {
		server = new LocalServer().handle("/clip.mp4", exchange -> {
			exchange.getResponseHeaders().set("Content-Type", "video/mp4");
			LocalServer.reply(exchange, new byte[30000]);
		}).handle("/slow.mp4", exchange -> {
			exchange.sendResponseHeaders(200, 30000);
			exchange.getResponseBody().write(new byte[1000]);
			exchange.getResponseBody().flush();
			try { stall.await(); } catch (InterruptedException e) { }
			exchange.close();
		}).handle("/held.mp4", exchange -> {
			asked.countDown();
			try { stall.await(); } catch (InterruptedException e) { }
			LocalServer.reply(exchange, new byte[30000]);
		});
		base = server.base;
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@After
	public void tearDown() {
		stall.countDown();
		server.stop();
		if (service != null) {
			service.destroy(); // the download manager is process-wide: no listener outlives the test's app
		}
	}

	/** Robolectric's media scanner never answers; this one answers each scan with the file's Uri, as a device's does. */
	@Implements(MediaScannerConnection.class)
	public static class AnsweringScanner extends ShadowMediaScannerConnection {
		@Implementation
		protected static void scanFile(Context context, String[] paths, String[] mimeTypes, MediaScannerConnection.OnScanCompletedListener callback) {
			callback.onScanCompleted(paths[0], Uri.fromFile(new File(paths[0])));
			ShadowMediaScannerConnection.scanFile(context, paths, mimeTypes, callback);
		}
	}

	private Download download;
	private ServiceController<? extends Service> service;

	/** the item the link selection hands back for a video link on a page, as a download */
	private ArrayList<Download> chosen(Context context, String path) {
		DownloadRequest item = new DownloadRequest(new DownloadManager().getRequestFactory());
		item.setDestination(1);
		item.setDestinationUri(Uri.parse(base + path));
		item.setUri(Uri.parse(base + "/page.html"));
		item.setTitle("Clip");
		ArrayList<Download> list = new ArrayList<Download>();
		list.add(item.createDownload(context));
		return list;
	}

	/** a video link chosen on a page, fetched by the app's download service; its download screen once done */
	private DownloadActivity fetchClip() throws Exception {
		Activity browser = Robolectric.buildActivity(Activity.class).setup().get();
		ArrayList<Download> list = chosen(browser, "/clip.mp4");

		Intent intent = delivered(DownloadActivity.createMultiDownloadIntent(browser, list));
		System.gc(); // the screen may start after a collection
		DownloadActivity screen = (DownloadActivity) Robolectric
				.buildActivity(LinkSelectionTest.screenOf(intent), intent).setup().get();
		service = serviceStartedBy(screen);

		download = list.get(0);
		LinkSelectionTest.waitFor(() -> download.getStatus() == 4
				&& ShadowMediaScannerConnection.getSavedPaths().contains(download.getSavedFile().getAbsolutePath()));
		return screen;
	}

	/** the intent as the started screen gets it: through a parcel, as the system hands it over */
	private static Intent delivered(Intent sent) {
		Parcel parcel = Parcel.obtain();
		sent.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		Intent received = Intent.CREATOR.createFromParcel(parcel);
		parcel.recycle();
		return received;
	}

	@Test
	public void chosenVideoIsFetchedListedOpenedAndDeleted() throws Exception {
		DownloadActivity screen = fetchClip();
		File saved = download.getSavedFile();
		assertEquals("Movies", saved.getParentFile().getName());
		assertEquals(30000, Files.size(saved.toPath()));
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(nm).getAllNotifications().size());
		Notification done = shadowOf(nm).getAllNotifications().get(0);
		assertEquals(saved.getName(), done.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Download completed", done.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// the media scanner's answer adds the saved video to the default playlist
		Context app = RuntimeEnvironment.getApplication();
		long playlistId = PlaylistManager.getDefaultPlaylistId(app);
		PlaylistVideoFragmentTest.waitUntil(() -> PlaylistVideoFragmentTest.titles(app, playlistId).equals(List.of(saved.getName())));

		ListView listView = screen.findViewById(android.R.id.list);
		assertEquals(1, listView.getAdapter().getCount());
		View row = listView.getAdapter().getView(0, null, listView);
		assertEquals(saved.getName(), ((TextView) row.findViewById(R.id.filename)).getText().toString());

		listView.performItemClick(row, 0, 0);
		LinkSelectionTest.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
		Intent open = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals(Uri.fromFile(saved), open.getData());

		ItemListFragment fragment = listOf(screen);
		// the row's context menu: info shows where the file is and where it came from, then delete
		contextItem(fragment, row, 2);
		String info = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		assertTrue(info, info.contains(saved.getAbsolutePath()) && info.contains(base + "/clip.mp4"));
		contextItem(fragment, row, 4);
		assertEquals(0, listView.getAdapter().getCount());

		// a running download is cancelled from its row's context menu
		ArrayList<Download> list = chosen(screen, "/slow.mp4");
		Intent intent = DownloadActivity.createMultiDownloadIntent(screen, list);
		Activity second = Robolectric.buildActivity(LinkSelectionTest.screenOf(intent), intent).setup().get();
		final Download running = list.get(0);
		LinkSelectionTest.waitFor(() -> running.getStatus() == 3);
		listView = second.findViewById(android.R.id.list);
		fragment = listOf(second);
		contextItem(fragment, listView.getAdapter().getView(0, null, listView), 3);
		stall.countDown();
		LinkSelectionTest.waitFor(() -> running.getStatus() == 5);
		assertEquals(3, running.getErrorCode());
	}

	@Test
	public void failedDownloadsFreeTheQueueAndAnEarlyCancelHolds() throws Exception {
		// with no storage mounted, two downloads fail at once
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		Activity browser = Robolectric.buildActivity(Activity.class).setup().get();
		ArrayList<Download> failing = chosen(browser, "/clip.mp4");
		failing.addAll(chosen(browser, "/clip.mp4"));
		Intent intent = DownloadActivity.createMultiDownloadIntent(browser, failing);
		Activity screen = Robolectric.buildActivity(LinkSelectionTest.screenOf(intent), intent).setup().get();
		service = serviceStartedBy(screen);
		LinkSelectionTest.waitFor(() -> failing.get(0).getStatus() == 5 && failing.get(1).getStatus() == 5);

		// storage back, the next download starts; cancelled before any byte arrives, it stays cancelled
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ArrayList<Download> list = chosen(browser, "/held.mp4");
		intent = DownloadActivity.createMultiDownloadIntent(browser, list);
		screen = Robolectric.buildActivity(LinkSelectionTest.screenOf(intent), intent).setup().get();
		LinkSelectionTest.waitFor(() -> asked.getCount() == 0);
		ListView listView = screen.findViewById(android.R.id.list);
		ItemListFragment fragment = listOf(screen);
		contextItem(fragment, listView.getAdapter().getView(listView.getAdapter().getCount() - 1, null, listView), 3);
		stall.countDown();
		ThreadPoolExecutor pool = (ThreadPoolExecutor) TaskExecutor.getInstance().getExecutor();
		LinkSelectionTest.waitFor(() -> list.get(0).getStatus() == 5 && pool.getActiveCount() == 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(5, list.get(0).getStatus());
		assertEquals(3, list.get(0).getErrorCode());
		while (listView.getAdapter().getCount() > 0) { // the list is process-wide: leave it empty
			contextItem(fragment, listView.getAdapter().getView(0, null, listView), 4);
		}
	}

	@Test
	public void withAddingToAPlaylistOffTheVideoStaysOutOfPlaylists() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("playlist.addDownloadsToPlaylist", false).commit();
		fetchClip();
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of(), PlaylistVideoFragmentTest.titles(app, PlaylistManager.getDefaultPlaylistId(app)));
	}

	@Test
	public void downloadSentToTheOpenScreenIsFetched() throws Exception {
		Activity browser = Robolectric.buildActivity(Activity.class).setup().get();
		Intent view = DownloadActivity.createViewIntent(browser);
		ActivityController<? extends Activity> screen = Robolectric.buildActivity(LinkSelectionTest.screenOf(view), view).setup();
		service = serviceStartedBy(screen.get());

		ArrayList<Download> list = chosen(browser, "/clip.mp4");
		screen.newIntent(DownloadActivity.createMultiDownloadIntent(browser, list));
		LinkSelectionTest.waitFor(() -> list.get(0).getStatus() == 4
				&& ShadowMediaScannerConnection.getSavedPaths().contains(list.get(0).getSavedFile().getAbsolutePath()));
		// the download list is process-wide: the row goes, as the user deletes it
		ListView listView = screen.get().findViewById(android.R.id.list);
		contextItem(listOf(screen.get()),
				listView.getAdapter().getView(0, null, listView), 4);
	}

	/** the app's download service, as the screen started it */
	private static ServiceController<? extends Service> serviceStartedBy(Activity screen) throws Exception {
		Intent serviceIntent = shadowOf(screen).getNextStartedService();
		return Robolectric.buildService(Class.forName(serviceIntent.getComponent().getClassName()).asSubclass(Service.class), serviceIntent).create();
	}

	/** the download screen's list */
	private static ItemListFragment listOf(Activity screen) {
		return (ItemListFragment) ((DownloadActivity) screen).getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
	}

	private static void contextItem(ItemListFragment fragment, View row, int id) {
		final ContextMenu.ContextMenuInfo info = new AdapterView.AdapterContextMenuInfo(row, 0, 0);
		fragment.onContextItemSelected(new RoboMenuItem(id) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return info;
			}
		});
	}
}
