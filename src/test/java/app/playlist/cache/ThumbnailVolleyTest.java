package app.playlist.cache;

import static org.junit.Assert.*;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import app.playlist.PlaylistConfig;
import app.slideshow.SlideShowContentProvider;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.cyvotor.ui.VideoImportFragmentTest;

@RunWith(RobolectricTestRunner.class)
public class ThumbnailVolleyTest {

	/** MediaStore's or the slide show's rows: one row of {@link #value}, each cursor kept */
	public static class OneRowProvider extends VideoImportFragmentTest.MediaStoreProvider {
		static Object value;
		static final List<Cursor> cursors = new ArrayList<Cursor>();

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[] { value });
			cursors.add(cursor);
			return cursor;
		}
	}

	/** what the queue's network answered for a url: its status and body */
	private static NetworkResponse fetch(RequestQueue queue, String url) throws Exception {
		final BlockingQueue<Object> answer = new ArrayBlockingQueue<Object>(1);
		Request<byte[]> request = new Request<byte[]>(Request.Method.GET, url, null) {
			@Override
			protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
				answer.add(response);
				return Response.success(response.data, null);
			}

			@Override
			public VolleyError parseNetworkError(VolleyError error) {
				answer.add(error.networkResponse);
				return error;
			}

			@Override
			protected void deliverResponse(byte[] response) {
			}
		};
		request.setShouldCache(false);
		queue.add(request);
		Object result = answer.poll(10, TimeUnit.SECONDS);
		assertNotNull(url, result);
		return (NetworkResponse) result;
	}

	@Test
	public void localThumbnailUrlsAreServedFromTheirDataOrFiles() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		RequestQueue queue = ThumbnailVolley.newRequestQueue(app, PlaylistConfig.DISK_CACHE_SIZE_BYTES);
		byte[] png = { (byte) 0x89, 'P', 'N', 'G', 1, 2, 3 };

		// the recorder's inline thumbnails
		String inline = "x-thumbnail:///" + Base64.encodeToString(png, Base64.NO_WRAP | Base64.URL_SAFE);
		NetworkResponse response = fetch(queue, inline);
		assertEquals(200, response.statusCode);
		assertArrayEquals(png, response.data);
		assertEquals("image/png", response.headers.get("content-type"));

		// files on disk, and a missing one
		File file = new File(app.getFilesDir(), "thumb.png");
		FileOutputStream out = new FileOutputStream(file);
		out.write(png);
		out.close();
		assertArrayEquals(png, fetch(queue, "file://" + file.getAbsolutePath()).data);
		assertEquals(404, fetch(queue, "file://" + file.getAbsolutePath() + ".gone").statusCode);

		// MediaStore's thumbnail row names its file; the slide show's row holds the image; no cursor is left open
		Robolectric.buildContentProvider(OneRowProvider.class).create(MediaStore.AUTHORITY);
		Robolectric.buildContentProvider(OneRowProvider.class).create(SlideShowContentProvider.getAuthority(app));
		OneRowProvider.value = file.getAbsolutePath();
		assertArrayEquals(png, fetch(queue, "x-thumbnail://mediastore.image.mini/5").data);
		OneRowProvider.value = png;
		assertArrayEquals(png, fetch(queue, "x-thumbnail://slideshow.image/3").data);
		for (Cursor cursor : OneRowProvider.cursors) {
			assertTrue(cursor.isClosed());
		}
		queue.stop();
	}
}
