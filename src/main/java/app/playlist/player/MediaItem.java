/*
 * One video of a CursorPlaylist, holding its row id, its position in that list, and the title,
 * thumbnail, duration, size and destination URI copied from the cursor row. MediaItemBuilder fills
 * the package-private fields after construction.
 */
package app.playlist.player;

import android.net.Uri;

import com.c.a.player.DataSource;

/**
 * 再生リスト内の動画アイテム
 */
public class MediaItem implements DataSource {
	private long id;
	private CursorPlaylist playlist;
	int fileSize;
	int duration;
	String thumbnailUri;
	String title;
	private int position;
	Uri destinationUri;

	public CursorPlaylist getPlaylist() {
		return playlist;
	}

	private MediaItem() {
	}

	public MediaItem(CursorPlaylist playlist, long id, int position) {
		super();
		this.playlist = playlist;
		this.id = id;
		this.position = position;
	}

	public long getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	@Override
	public Uri getUri() {
		// ArtworkLoader reads this through DataSource.getUri when a source is set.
		return destinationUri;
	}

	public int getDuration() {
		return duration;
	}

	public String getThumbnailUri() {
		return thumbnailUri;
	}

	public int getFileSize() {
		return fileSize;
	}
}
