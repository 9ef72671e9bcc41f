/*
 * Notified with a ThumbnailInfo once it has been loaded.
 */
package com.valrerex.ui;

public interface ThumbnailInfoListener {
	void onInfoLoaded(ThumbnailInfo thumbnailInfo);
}
