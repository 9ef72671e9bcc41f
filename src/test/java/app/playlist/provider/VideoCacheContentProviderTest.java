package app.playlist.provider;

import static org.junit.Assert.*;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.playlist.download.PlaylistManager;
import app.playlist.fragment.PlaylistVideoFragmentTest;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VideoCacheContentProviderTest {

	@Test
	public void servesTablesUnderThePackageAuthorityAndJoinsMembers() {
		Context app = RuntimeEnvironment.getApplication();
		ContentResolver resolver = app.getContentResolver();
		Uri videos = VideoCacheContentProvider.withAuthority(app, VideoCacheContract.contentUri);
		assertEquals("info.slice82cut.soediv.vccp", videos.getAuthority());
		assertEquals("vnd.android.cursor.dir/vnd.playmusic.video_caches", resolver.getType(videos));
		assertEquals("vnd.android.cursor.item/vnd.playmusic.video_caches", resolver.getType(ContentUris.withAppendedId(videos, 7)));

		long playlistId = PlaylistManager.createPlaylist(app, "Mix");
		long a = PlaylistVideoFragmentTest.insertVideo(app, "a");
		long b = PlaylistVideoFragmentTest.insertVideo(app, "b");
		PlaylistManager.addVideosToPlaylist(app, playlistId, new long[] { a, b });

		// an item uri updates only that row; members show the video's and the playlist's columns
		ContentValues values = new ContentValues();
		values.put("title", "b2");
		assertEquals(1, resolver.update(ContentUris.withAppendedId(videos, b), values, null, null));
		Cursor c = resolver.query(VideoCacheContentProvider.withAuthority(app, PlaylistMemberContract.contentUri), null,
				"playlist_id = ?", new String[] { String.valueOf(playlistId) }, "play_order");
		assertTrue(c.moveToLast());
		assertEquals("b2", c.getString(c.getColumnIndex("video_cache_title")));
		assertEquals("Mix", c.getString(c.getColumnIndex("playlist_name")));
		assertEquals(2, c.getInt(c.getColumnIndex("playlist_video_count")));
		long memberId = c.getLong(c.getColumnIndex("_id"));
		c.close();

		// an item uri reads only that row, of a table and of the members
		c = resolver.query(ContentUris.withAppendedId(videos, a), null, null, null, null);
		assertEquals(1, c.getCount());
		c.close();
		c = resolver.query(ContentUris.withAppendedId(
				VideoCacheContentProvider.withAuthority(app, PlaylistMemberContract.contentUri), memberId), null, null, null, null);
		assertTrue(c.moveToFirst());
		assertEquals(1, c.getCount());
		assertEquals("b2", c.getString(c.getColumnIndex("video_cache_title")));
		c.close();

		// a member whose video is gone is hidden
		resolver.delete(ContentUris.withAppendedId(videos, a), null, null);
		assertEquals(List.of("b2"), PlaylistVideoFragmentTest.titles(app, playlistId));

		try {
			resolver.query(VideoCacheContentProvider.withAuthority(app, Uri.parse("content://x/nothing")), null, null, null, null);
			fail();
		} catch (IllegalArgumentException expected) {
		}
	}
}
