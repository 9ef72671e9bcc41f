/*
 * Adapts a database Cursor of cached videos to the player's Playlist interface, building a
 * MediaItem from the row at each requested position. Rows are read by the column names below, and
 * a null cursor behaves as an empty playlist.
 */
package app.playlist.player;

import android.database.Cursor;
import android.net.Uri;

import com.c.a.player.DataSource;
import com.c.a.player.Playlist;

/**
 * カーソルを元にした再生プレーリスト。
 */
public class CursorPlaylist implements Playlist {
	private long id;
	private String name;
	private Cursor cursor;

	public CursorPlaylist(long id, String name, Cursor cursor) {
		super();
		this.id = id;
		this.name = name;
		this.cursor = cursor;
	}

	@Override
	public Object getItem(int position) {
		return getSource(position);
	}

	public String getName() {
		return name;
	}

	public long getId() {
		return id;
	}

	@Override
	public DataSource getSource(int position) {
		MediaItem item = null;
		// moveToPosition returns false outside 0..count-1, so such positions give null instead of
		// an item. A new item is built on every call, so two calls for the same row return
		// separate objects.
		if (cursor != null && cursor.moveToPosition(position)) {
			// The row's _id becomes the item id, which MediaListAdapter.getItemId reports.
			long id = cursor.getLong(cursor.getColumnIndex("_id"));
			String destinationUri = cursor.getString(cursor
					.getColumnIndex("video_cache_destination_uri"));
			item = new MediaItemBuilder(this, id, position)//
					.setDestinationUri(destinationUri != null ? Uri.parse(destinationUri) : null)//
					.setTitle(
							cursor.getString(cursor
									.getColumnIndex("video_cache_title")))//
					.setThumbnailUri(
							cursor.getString(cursor
									.getColumnIndex("video_cache_thumbnail_uri")))//
					.setDuration(cursor.getInt(cursor
							.getColumnIndex("video_cache_duration")))//
					.setFileSize(cursor.getInt(cursor
							.getColumnIndex("video_cache_filesize")))
					.build();
		}
		return item;
	}

	@Override
	public int size() {
		return cursor == null ? 0 : cursor.getCount();
	}
}
