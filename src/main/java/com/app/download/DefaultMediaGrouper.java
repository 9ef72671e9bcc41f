/*
 * Sorts incoming download items into video, PDF and image lists by their destination code and
 * hands the lists out as titled media groups. Destination codes other than 1, 2 and 3 are ignored.
 * When a key provider is set, an item whose key was already accepted is dropped. Subclasses reuse
 * the lists and acceptItem to add their own grouping.
 */
package com.app.download;

import info.slice82cut.soediv.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class DefaultMediaGrouper implements MediaGrouper {
	protected final ArrayList<DownloadItem> videos = new ArrayList<DownloadItem>();
	protected final ArrayList<DownloadItem> images = new ArrayList<DownloadItem>();
	protected final ArrayList<DownloadItem> pdfs = new ArrayList<DownloadItem>();
	
	protected ItemKeyProvider keyProvider;

	/**
	 * Keys of items accepted so far; created on the first keyed item, so it stays null when there
	 * is no provider or no item has a key.
	 */
	private Set<String> seenKeys;

	public DefaultMediaGrouper() {
	}

	public DefaultMediaGrouper(ItemKeyProvider keyProvider) {
		this.keyProvider = keyProvider;
	}

	// destination types: 1 = video, 2 = pdf, 3 = image
	@Override
	public void addItem(DownloadItem item) {
		int destination = item.getDestination();
		switch (destination) {
			case 1:
				if (acceptItem(item)) {
					videos.add(item);
				}
				break;
			case 2:
				if (acceptItem(item)) {
					pdfs.add(item);
				}
				break;
			case 3:
				long size = item.getTotalSize();
				// images with a known size below 10 KB are skipped
				if ((size < 0 || size >= 10240L) && acceptItem(item)) {
					images.add(item);
				}
				break;
		}
	}


	@Override
	public MediaGroup[] getGroups() {
		// The groups wrap the live lists rather than copies, in the order videos, images, PDFs.
		return new MediaGroup[] {
				new SimpleMediaGroup(1, R.string.videos, videos),
				new SimpleMediaGroup(3, R.string.images, images),
				new SimpleMediaGroup(2, R.string.pdfs, pdfs) };
	}

	/**
	 * Returns true when there is no provider or the item has no key; otherwise it returns true
	 * only the first time a key is seen and records it. Not synchronized.
	 */
	protected boolean acceptItem(DownloadItem item) {
		if (keyProvider == null) {
			return true;
		}

		String key = keyProvider.keyOf(item);
		if (key == null) {
			return true;
		}

		if (seenKeys == null) {
			seenKeys = new HashSet<String>();
		}

		if (seenKeys.contains(key)) {
			return false;
		}

		seenKeys.add(key);
		return true;
	}
}
