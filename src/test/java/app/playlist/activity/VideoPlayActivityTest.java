package app.playlist.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import app.MediaPlayerService;
import app.playlist.download.PlaylistManager;
import app.playlist.player.MediaItem;
import app.playlist.provider.VideoCacheContentProvider;
import app.playlist.provider.VideoCacheContract;

import com.c.a.player.PlaybackBinder;
import com.c.a.player.PlayerControl;
import com.c.a.player.PlaylistController;
import com.c.a.player.RepeatMode;
import com.c.a.player.ShufflePlayer;
import com.media.shuffle.service.ShuffleRegistry;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import info.slice82cut.soediv.R;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayActivityTest {

	static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		PlaylistActivityTest.waitUntil(condition);
	}

	/** a small file the player can open, in the default playlist */
	private static void addVideo(Context app, long playlistId, String name) throws Exception {
		File file = new File(app.getFilesDir(), name + ".mp4");
		new FileOutputStream(file).close();
		Uri uri = Uri.fromFile(file);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, uri), new ShadowMediaPlayer.MediaInfo(1000, 0));
		ContentValues values = new ContentValues();
		values.put("created", 1);
		values.put("destination_uri", uri.toString());
		values.put("title", name);
		Uri row = app.getContentResolver().insert(
				VideoCacheContentProvider.withAuthority(app, VideoCacheContract.contentUri), values);
		PlaylistManager.addVideosToPlaylist(app, playlistId, new long[] { Long.parseLong(row.getLastPathSegment()) });
	}

	/** the title of the video that plays, once it has started */
	private static String playing(VideoPlayActivity activity) {
		PlayerControl playback = ((ShufflePlayer) activity.player).getPlayback();
		return playback.isPlaying() ? ((MediaItem) playback.getDataSource()).getTitle() : null;
	}

	@Test
	public void playsThePlaylistFromThePositionAndStepsThroughIt() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		long playlistId = PlaylistManager.getDefaultPlaylistId(app);
		addVideo(app, playlistId, "one");
		addVideo(app, playlistId, "two");
		addVideo(app, playlistId, "three");
		MediaPlayerService service = Robolectric.buildService(MediaPlayerService.class).create().get();
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(app, MediaPlayerService.class), service.onBind(new Intent()));
		// the player hears video size changes
		assertSame(((PlaybackBinder) service.onBind(new Intent())).getPlayer(), ReflectionHelpers.getField(
				ReflectionHelpers.getField(service, "mediaPlayer"), "mOnVideoSizeChangedListener"));

		Intent play = new Intent(app, VideoPlayActivity.class).setAction("play").putExtra("playlistId", playlistId)
				.putExtra("playlistPosition", 1);
		ActivityController<VideoPlayActivity> controller = Robolectric.buildActivity(VideoPlayActivity.class, play).setup();
		VideoPlayActivity activity = controller.get();
		waitUntil(() -> activity.player != null && "two".equals(playing(activity)));

		// next, previous; at the end, repeat all wraps around
		activity.findViewById(R.id.button_next).performClick();
		waitUntil(() -> "three".equals(playing(activity)));
		activity.findViewById(R.id.button_previous).performClick();
		waitUntil(() -> "two".equals(playing(activity)));
		activity.findViewById(R.id.button_next).performClick();
		activity.findViewById(R.id.button_repeat_mode).performClick();
		assertEquals(RepeatMode.All, activity.player.getRepeatMode());
		activity.findViewById(R.id.button_next).performClick();
		waitUntil(() -> "one".equals(playing(activity)));

		// shuffle turns on and off
		activity.findViewById(R.id.button_shuffle_mode).performClick();
		assertTrue(activity.player.isShuffled());
		activity.findViewById(R.id.button_shuffle_mode).performClick();
		assertFalse(activity.player.isShuffled());

		// the queue pager lists the playlist; a tap plays that row
		ListView queue = (ListView) activity.playlistFragment.getView().findViewById(R.id.listview);
		assertEquals(3, queue.getAdapter().getCount());
		queue.performItemClick(null, 2, 0);
		waitUntil(() -> "three".equals(playing(activity)));

		// fullscreen, and back through the menu
		activity.findViewById(R.id.button_fullscreen).performClick();
		assertTrue(activity.fullscreen);
		assertNull(activity.findViewById(R.id.frame_controller));
		shadowOf(activity).clickMenuItem(R.id.menu_close_fullscreen_video);
		assertFalse(activity.fullscreen);
		assertNotNull(activity.findViewById(R.id.frame_controller));

		// leaving the screen shows the notification, which reopens the player on the same queue
		controller.pause();
		Notification notification = shadowOf(service).getLastForegroundNotification();
		assertEquals("three", notification.extras.getString(Notification.EXTRA_TITLE));
		Intent reopen = shadowOf(notification.contentIntent).getSavedIntent();
		VideoPlayActivity reopened = Robolectric.buildActivity(VideoPlayActivity.class, reopen).setup().get();
		waitUntil(() -> reopened.playlist != null);
		assertEquals(playlistId, reopened.playlist.getId());
		assertEquals(2, reopened.player.getPosition());
		assertTrue(reopened.findViewById(R.id.button_next).isEnabled());
		assertEquals("three", ((TextView) reopened.playlistFragment.getView().findViewById(R.id.text_title)).getText().toString());

		// its pause action stops the playback, which keeps its position and duration
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		service.onStartCommand(shadowOf(notification.actions[0].actionIntent).getSavedIntent(), 0, 1);
		PlayerControl playback = ((ShufflePlayer) activity.player).getPlayback();
		assertFalse(playback.isPlaying());
		assertTrue(shadowOf(service).isForegroundStopped());
		assertTrue(playback.getCurrentPosition() >= 300);
		assertEquals(1000, playback.getDuration());
	}

	@Test
	public void shuffleCanBeTurnedOnBeforeAnyPlaylist() {
		MediaPlayerService service = Robolectric.buildService(MediaPlayerService.class).create().get();
		PlaylistController player = ShuffleRegistry.getInstance().getPlayer(((PlaybackBinder) service.onBind(new Intent())).getPlayer());
		player.setShuffle(true);
		assertTrue(player.isShuffled());
	}
}
