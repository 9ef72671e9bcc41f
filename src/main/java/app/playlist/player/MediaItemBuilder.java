/*
 * Fluent builder that creates a MediaItem in its constructor and fills its package-private fields
 * through chained setters; build hands the item out once.
 */
package app.playlist.player;

import android.net.Uri;

/**
 * プレーリストのアイテムを作成する。
 */
class MediaItemBuilder {
	private MediaItem item;

	MediaItemBuilder(CursorPlaylist playlist, long id, int position) {
		this.item = new MediaItem(playlist, id, position);
	}

	MediaItem build() {
		MediaItem result = this.item;
		// The builder drops its reference here, so a second build returns null and any setter
		// called after build throws a NullPointerException.
		this.item = null;
		return result;
	}
	
	MediaItemBuilder setTitle(String title) {
		item.title = title;
		return this;
	}
	
	MediaItemBuilder setDestinationUri(Uri destinationUri) {
		item.destinationUri = destinationUri;
		return this;
	}
	
	MediaItemBuilder setDuration(int duration) {
		item.duration = duration;
		return this;
	}
	
	MediaItemBuilder setThumbnailUri(String thumbnailUri) {
		item.thumbnailUri = thumbnailUri;
		return this;
	}
	
	MediaItemBuilder setFileSize(int fileSize) {
		item.fileSize = fileSize;
		return this;
	}
}
