package app.playlist.download;

import static org.junit.Assert.*;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;

import app.playlist.fragment.PlaylistVideoFragmentTest;
import app.playlist.provider.VideoCacheContentProvider;
import app.playlist.provider.VideoCacheContract;

import com.downloader.TaskExecutor;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadRecorderTest {

	@Test
	public void finishedDownloadIsRecordedAndAddedToTheDefaultPlaylist() throws Exception {
		final Context app = RuntimeEnvironment.getApplication();
		File file = new File(app.getFilesDir(), "clip.mp4");
		FileOutputStream out = new FileOutputStream(file);
		out.write(new byte[1500]);
		out.close();

		// as DownloadService does once a download is complete
		final long playlistId = PlaylistManager.resolveDownloadPlaylistId(app);
		assertEquals(PlaylistManager.getDefaultPlaylistId(app), playlistId);
		final long[] recorded = new long[1];
		DownloadRecorder.getInstance().createRecord(file, "http://127.0.0.1/clip.mp4").setTitle("clip")
				.saveAsync(app, TaskExecutor.getInstance().getExecutor(), new InsertCallback() {
					@Override
					public void onRecordInserted(long recordId) {
						PlaylistManager.addVideosToPlaylist(app, playlistId, new long[] { recordId });
						recorded[0] = recordId;
					}
				});
		PlaylistVideoFragmentTest.waitUntil(() -> recorded[0] > 0);

		assertEquals(List.of("clip"), PlaylistVideoFragmentTest.titles(app, playlistId));
		Cursor c = app.getContentResolver().query(VideoCacheContentProvider.withAuthority(app, VideoCacheContract.contentUri),
				null, "_id = ?", new String[] { String.valueOf(recorded[0]) }, null);
		assertTrue(c.moveToFirst());
		assertEquals(Uri.fromFile(file).toString(), c.getString(c.getColumnIndex("destination_uri")));
		assertEquals(1500, c.getLong(c.getColumnIndex("filesize")));
		assertEquals(System.currentTimeMillis() / 1000, c.getLong(c.getColumnIndex("created")), 60);
		c.close();

		// the setting turns the adding off
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("playlist.addDownloadsToPlaylist", false).commit();
		assertEquals(0, PlaylistManager.resolveDownloadPlaylistId(app));
	}
}
