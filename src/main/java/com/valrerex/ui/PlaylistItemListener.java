/*
 * Callbacks from an ImageImporterFragment: one when an item's active state changes, with the
 * current selection, and one when the list of items has loaded.
 */
package com.valrerex.ui;

import android.util.SparseBooleanArray;

import java.util.List;

public interface PlaylistItemListener {
	void notifyItemChanged(ImageImporterFragment imageImporterFragment, ThumbnailInfo thumbnailInfo, boolean active, SparseBooleanArray selection);

	void notifyItemsLoaded(ImageImporterFragment imageImporterFragment, List<ThumbnailInfo> items, ThumbnailInfoListener thumbnailInfoListener);
}
