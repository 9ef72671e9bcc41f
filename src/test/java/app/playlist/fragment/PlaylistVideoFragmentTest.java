package app.playlist.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import app.playlist.activity.PlaylistVideoActivity;
import app.playlist.activity.VideoPlayActivity;
import app.playlist.download.PlaylistManager;
import app.playlist.provider.PlaylistMemberContract;
import app.playlist.provider.VideoCacheContentProvider;
import app.playlist.provider.VideoCacheContract;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import info.slice82cut.soediv.R;

@RunWith(RobolectricTestRunner.class)
public class PlaylistVideoFragmentTest {
	private Context app;
	private long defaultId;
	private PlaylistVideoActivity activity;
	private PlaylistVideoFragment fragment;

	public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue(condition.getAsBoolean());
	}

	/** inserts a video cache row as a finished download would, and returns its id */
	public static long insertVideo(Context context, String title) {
		ContentValues values = new ContentValues();
		values.put("created", 1);
		values.put("destination_uri", "file:///sdcard/" + title + ".mp4");
		values.put("title", title);
		Uri uri = context.getContentResolver().insert(
				VideoCacheContentProvider.withAuthority(context, VideoCacheContract.contentUri), values);
		return Long.parseLong(uri.getLastPathSegment());
	}

	/** titles of a playlist's videos in play order */
	public static List<String> titles(Context context, long playlistId) {
		List<String> titles = new ArrayList<String>();
		Cursor c = context.getContentResolver().query(
				VideoCacheContentProvider.withAuthority(context, PlaylistMemberContract.contentUri), null,
				"playlist_id = ?", new String[] { String.valueOf(playlistId) }, "play_order");
		while (c.moveToNext()) {
			titles.add(c.getString(c.getColumnIndex("video_cache_title")));
		}
		c.close();
		return titles;
	}

	@Before
	public void openDefaultPlaylistWithThreeVideos() throws Exception {
		app = RuntimeEnvironment.getApplication();
		defaultId = PlaylistManager.getDefaultPlaylistId(app);
		insertVideo(app, "not in the playlist");
		PlaylistManager.addVideosToPlaylist(app, defaultId,
				new long[] { insertVideo(app, "a"), insertVideo(app, "b"), insertVideo(app, "c") });
		Intent intent = new Intent(app, PlaylistVideoActivity.class).putExtra("playlistId", defaultId)
				.putExtra("playlistName", "Default");
		activity = Robolectric.buildActivity(PlaylistVideoActivity.class, intent).setup().get();
		fragment = (PlaylistVideoFragment) activity.getSupportFragmentManager().findFragmentById(R.id.frame_content);
		waitUntil(() -> fragment.adapter.getCount() == 3);
	}

	private void rowMenu(int position, int itemId) {
		fragment.adapter.getView(position, null, fragment.list).findViewById(R.id.button_menu).performClick();
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void actionModeItem(int itemId) {
		if (fragment.actionMode == null) {
			shadowOf(activity).clickMenuItem(R.id.menu_multi_edit_mode);
		}
		fragment.actionMode.getMenu().performIdentifierAction(itemId, 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private static AlertDialog latestDialog() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private static void clickPositive() {
		latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void rowMenuPlaysFromThatVideoAndRenamesIt() throws Exception {
		rowMenu(2, R.id.menu_play);
		Intent play = shadowOf(activity).getNextStartedActivity();
		assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
		assertEquals(defaultId, play.getLongExtra("playlistId", 0));
		assertEquals(2, play.getIntExtra("playlistPosition", -1));

		rowMenu(0, R.id.menu_rename);
		((EditText) latestDialog().findViewById(R.id.edit_title)).setText("renamed");
		clickPositive();
		waitUntil(() -> "renamed".equals(((TextView) fragment.adapter.getView(0, null, fragment.list)
				.findViewById(R.id.text_video_title)).getText().toString()));
		assertEquals("renamed", titles(app, defaultId).get(0));
	}

	@Test
	public void selectedVideosAreCopiedMovedAndRemoved() throws Exception {
		long otherId = PlaylistManager.createPlaylist(app, "Other");

		// select all, copy to the picked playlist
		actionModeItem(R.id.menu_select_all);
		assertEquals(3, fragment.list.getCheckedItemIds().length);
		actionModeItem(R.id.menu_copy);
		shadowOf(latestDialog()).clickOnItem(1);
		assertEquals(List.of("a", "b", "c"), titles(app, otherId));
		assertEquals(3, titles(app, defaultId).size());
		assertNull(fragment.actionMode);

		// move the first one to a new playlist (the earlier ticks stay: untick b and c)
		shadowOf(activity).clickMenuItem(R.id.menu_multi_edit_mode);
		fragment.list.setItemChecked(1, false);
		fragment.list.setItemChecked(2, false);
		actionModeItem(R.id.menu_move);
		clickPositive();
		((EditText) latestDialog().findViewById(R.id.playlist_name)).setText("New");
		clickPositive();
		assertEquals(List.of("b", "c"), titles(app, defaultId));
		assertEquals(List.of("a"), titles(app, otherId + 1));

		// remove the last one
		waitUntil(() -> fragment.adapter.getCount() == 2);
		shadowOf(activity).clickMenuItem(R.id.menu_multi_edit_mode);
		fragment.list.setItemChecked(0, false);
		fragment.list.setItemChecked(1, true);
		actionModeItem(R.id.menu_remove);
		clickPositive();
		assertEquals(List.of("b"), titles(app, defaultId));
	}

	@Test
	public void draggingByTheHandleReordersThePlaylist() throws Exception {
		shadowOf(activity).clickMenuItem(R.id.menu_multi_edit_mode);
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = fragment.list;
		View handle = list.getChildAt(0).findViewById(R.id.image_drag);
		int[] at = new int[2];
		int[] origin = new int[2];
		handle.getLocationInWindow(at);
		list.getLocationInWindow(origin);
		float x = at[0] - origin[0] + handle.getWidth() / 2f;
		float y = at[1] - origin[1] + handle.getHeight() / 2f;
		float toY = list.getChildAt(2).getTop() + list.getChildAt(2).getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, toY, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, toY, 0));
		assertEquals(List.of("b", "c", "a"), titles(app, defaultId));
	}
}
