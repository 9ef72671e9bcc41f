package com.cyvotor.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ListView;

import android.widget.PopupMenu;

import app.VideoImportActivity;
import app.playlist.activity.PlaylistActivity;
import app.playlist.download.PlaylistManager;
import app.playlist.fragment.PlaylistVideoFragmentTest;

import com.app.download.ComponentHelper;
import com.app.download.MainActivity;
import com.valrerex.app.analytics.AnalyticsLoggerFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import info.slice82cut.soediv.R;

@RunWith(RobolectricTestRunner.class)
public class VideoImportFragmentTest {

	/** the device's media store: one table of videos */
	public static class MediaStoreProvider extends ContentProvider {
		private SQLiteDatabase db;

		@Override
		public boolean onCreate() {
			db = SQLiteDatabase.create(null);
			db.execSQL("CREATE TABLE video (_id INTEGER PRIMARY KEY, _data TEXT, mime_type TEXT, title TEXT, artist TEXT,"
					+ " duration INTEGER, _size INTEGER, resolution TEXT, date_added INTEGER, date_modified INTEGER)");
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return db.query("video", projection, selection, args, null, null, order);
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return ContentUris.withAppendedId(uri, db.insert("video", null, values));
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}
	}

	private Context app;

	private void addDeviceVideo(String title) throws Exception {
		File file = new File(app.getFilesDir(), title + ".mp4");
		new FileOutputStream(file).close();
		ContentValues values = new ContentValues();
		values.put("_data", file.getAbsolutePath());
		values.put("mime_type", "video/mp4");
		values.put("title", title);
		values.put("duration", 61000);
		values.put("_size", 2048);
		values.put("resolution", "640x360");
		values.put("date_added", 1000);
		values.put("date_modified", 2000);
		app.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
	}

	@Before
	public void setUpMediaStore() throws Exception {
		app = RuntimeEnvironment.getApplication();
		ProviderInfo info = new ProviderInfo();
		info.authority = MediaStore.AUTHORITY;
		Robolectric.buildContentProvider(MediaStoreProvider.class).create(info);
		addDeviceVideo("beach");
		addDeviceVideo("alps");
	}

	@Test
	public void listsDeviceVideosOpensOneAndImportsTheCheckedOnes() throws Exception {
		// the top screen's "videos on device" button opens the importer
		MainActivity top = (MainActivity) Robolectric.buildActivity(ComponentHelper.resolveActivityClass(MainActivity.class)).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		top.findViewById(R.id.videosOnDevice).performClick();
		Intent open = shadowOf(top).getNextStartedActivity();
		assertEquals(VideoImportActivity.class.getName(), open.getComponent().getClassName());
		VideoImportActivity activity = Robolectric.buildActivity(VideoImportActivity.class, open).setup().get();
		VideoImportFragment fragment = (VideoImportFragment) activity.getSupportFragmentManager()
				.findFragmentById(R.id.fragmentContainer);
		ListView list = fragment.listView;
		PlaylistVideoFragmentTest.waitUntil(() -> list.getAdapter().getCount() == 2);

		// its playlist button opens the playlist list, whose Up comes back here
		activity.findViewById(R.id.playlist).performClick();
		PlaylistActivity playlists = Robolectric.buildActivity(PlaylistActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
		shadowOf(playlists).clickMenuItem(android.R.id.home);
		assertEquals(VideoImportActivity.class.getName(), shadowOf(playlists).getNextStartedActivity().getComponent().getClassName());

		// a tap plays the video in an outside viewer (no ad is ready to offer "Add to playlist")
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("video/mp4", view.getType());
		assertEquals(ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 2), view.getData());

		// check both, import them into the playlist picked from the picker
		shadowOf(activity).clickMenuItem(R.id.menu_import);
		list.setItemChecked(0, true);
		list.setItemChecked(1, true);
		fragment.actionMode.getMenu().performIdentifierAction(R.id.menu_import, 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		long defaultId = PlaylistManager.getDefaultPlaylistId(app);
		PlaylistVideoFragmentTest.waitUntil(() -> PlaylistVideoFragmentTest.titles(app, defaultId).size() == 2);
		assertEquals(List.of("alps", "beach"), PlaylistVideoFragmentTest.titles(app, defaultId));
		PlaylistVideoFragmentTest.waitUntil(() -> "Imported 2 items".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void unlockedPlaylistImportItemImportsIntoThatPlaylistAndCancelClosesTheProgress() throws Exception {
		long defaultId = PlaylistManager.getDefaultPlaylistId(app);
		PlaylistActivity activity = Robolectric.buildActivity(PlaylistActivity.class,
				new Intent(app, PlaylistActivity.class)).setup().get();
		ListView playlists = (ListView) activity.findViewById(R.id.listview);
		PlaylistVideoFragmentTest.waitUntil(() -> playlists.getAdapter().getCount() == 1);
		// the Import item is there only once the app is unlocked
		playlists.getAdapter().getView(0, null, playlists).findViewById(R.id.button_menu).performClick();
		assertNull(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.menu_import));
		AnalyticsLoggerFactory.createLogger(app).setFlag(true);
		playlists.getAdapter().getView(0, null, playlists).findViewById(R.id.button_menu).performClick();
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.menu_import));
		shadowOf(Looper.getMainLooper()).idle();

		VideoImportFragment fragment = (VideoImportFragment) activity.getSupportFragmentManager()
				.findFragmentById(R.id.fragmentContainer);
		PlaylistVideoFragmentTest.waitUntil(() -> fragment.listView.getAdapter().getCount() == 2);
		shadowOf(activity).clickMenuItem(R.id.menu_import);
		fragment.listView.setItemChecked(0, true);
		fragment.listView.setItemChecked(1, true);
		fragment.actionMode.getMenu().performIdentifierAction(R.id.menu_import, 0);
		AlertDialog progress = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		progress.findViewById(R.id.cancelButton).performClick();
		assertFalse(progress.isShowing());
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of("alps"), PlaylistVideoFragmentTest.titles(app, defaultId));
	}
}
