/*
 * Extends the default grouping by splitting videos into a current-movie group and a related group.
 * When the current item has a key, each video whose uri the handler accepts goes to the
 * current-movie group if its key matches, and to the related list otherwise, with duplicates
 * dropped. The first time the groups are read, the current item itself is added as a fallback if
 * no video arrived.
 */
package com.app.download;

import android.content.Context;
import android.net.Uri;

import com.app.shared.resolver.VideoHandler;

import info.slice82cut.soediv.R;

import java.util.ArrayList;

public class RelatedMediaGrouper extends DefaultMediaGrouper {
	protected final ArrayList<DownloadItem> relatedItems = new ArrayList<DownloadItem>();;
	private Context context;
	private DownloadItem currentItem;
	private VideoHandler uriFilter;
	private String currentKey;
	private boolean loaded;

	private RelatedMediaGrouper() {
	}

	public static RelatedMediaGrouper create(Context context, Uri uri,
			String videoId, VideoHandler videoHandler, ItemKeyProvider keyProvider) {
		// A null videoId yields no current item, so currentKey stays null and videos are grouped
		// as in the parent.
		DownloadRequest currentItem = videoId == null ? null : new DownloadRequest(
				new TaskFactory() {
					@Override
					public DownloadBuilder createTask(Context context,
							DownloadItem item) {
						return new DownloadBuilder(context, item);
					}
				});
		if (currentItem != null) {
			currentItem.setDestination(1);
			currentItem.setUri(uri);
		}
		return new RelatedMediaGrouper(context, currentItem, videoHandler,
				keyProvider);
	}

	public RelatedMediaGrouper(Context context, DownloadItem currentItem,
			VideoHandler uriFilter, ItemKeyProvider keyProvider) {
		super(keyProvider);

		this.context = context;
		this.uriFilter = uriFilter;
		this.currentItem = currentItem;
		// currentKey is fixed here; while it is null, addItem passes every video to the parent.
		this.currentKey = keyProvider == null || currentItem == null ? null
				: keyProvider.keyOf(currentItem);
	}

	/**
	 * The body runs at most once per instance, under the instance lock. The fallback is skipped if
	 * any video has already arrived.
	 */
	private void addCurrentOnce() {
		synchronized (this) {
			if (!loaded) {
				loaded = true;
				if (videos.size() == 0) {
					if (currentItem != null) {
						addCurrent(currentItem);
					}
				}
			}
		}
	}

	private void addCurrent(DownloadItem item) {
		// The duplicate check is made on the wrapper rather than on the raw item.
		DownloadItemWrapper videoItem = new DownloadItemWrapper(item)
				.setTitle(context.getString(R.string.current_movie));
		if (acceptItem(videoItem)) {
			videos.add(videoItem);
		}
	}

	@Override
	public void addItem(DownloadItem item) {
		int dest = item.getDestination();
		if (dest != 1) {
			super.addItem(item);
			return;
		}

		if (currentKey == null) {
			super.addItem(item);
			return;
		}

		Uri uri = item.getUri();
		// A video with no uri, or one the handler cannot handle, is dropped rather than passed to
		// the parent.
		if (uri == null || !uriFilter.canHandle(uri)) {
			return;
		}

		String itemKey = keyProvider.keyOf(item);
		// An unkeyed video is dropped here, although the parent would have accepted it.
		if (itemKey == null) {
			return;
		}

		// Matching items go to the current-movie group; the rest become related videos, with
		// repeated keys rejected by acceptItem, so keys b, c, b add only b and c.
		if (currentKey.equals(itemKey)) {
			addCurrent(item);
		} else if (acceptItem(item)) {
			relatedItems.add(item);
		}
	}

	@Override
	public MediaGroup[] getGroups() {
		// Runs before the groups are built, so the fallback appears only if no video had arrived
		// by the first read.
		addCurrentOnce();
		// Both video groups use type 1, so a type filter keeps or drops them together.
		return new MediaGroup[] {
				new SimpleMediaGroup(1, R.string.videos, videos),
				new SimpleMediaGroup(1, R.string.videos_related,
						relatedItems),
				new SimpleMediaGroup(3, R.string.images, images),
				new SimpleMediaGroup(2, R.string.pdfs, pdfs) };
	}

}
