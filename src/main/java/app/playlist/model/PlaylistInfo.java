/*
 * Holds one playlist row read from a cursor: its id, name, video count and thumbnail URI.
 */
package app.playlist.model;

import android.database.Cursor;

public class PlaylistInfo {

	public String thumbnailUri;

	public int videoCount;

	public String name;

	public long id;

	/**
	 * Columns are looked up by name on the cursor's current row, so the caller must position the
	 * cursor first.
	 */
	public static PlaylistInfo fromCursor(Cursor cursor) {
		PlaylistInfo info = new PlaylistInfo();
		info.id = cursor.getLong(cursor.getColumnIndex("_id"));
		info.name = cursor.getString(cursor.getColumnIndex("name"));
		info.videoCount = cursor.getInt(cursor.getColumnIndex("video_count"));
		info.thumbnailUri = cursor.getString(cursor.getColumnIndex("thumbnail_uri"));
		return info;
	}

	@Override
	public String toString() {
		return name;
	}

}
