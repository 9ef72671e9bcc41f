package com.core.bookmarks;

import com.common.tracking.Tracker;

/** An ordered list of bookmarks (title and URL), loaded and saved as a whole. */
public interface BookmarkStore extends Tracker {

	void setDefaults(String[] titles, String[] urls);

	void load() throws BookmarkStoreException;

	void save() throws BookmarkStoreException;

	void addBookmark(String title, String url);

	int getCount();

	String getTitle(int index);

	String getUrl(int index);

}
