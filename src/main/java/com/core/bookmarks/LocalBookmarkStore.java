package com.core.bookmarks;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/** Bookmarks kept on the device, as a JSON list in the app's preferences; the defaults fill a store never saved. */
public class LocalBookmarkStore implements BookmarkStore {
	private static final String KEY = "bookmarks";

	private final SharedPreferences prefs;
	private final List<String[]> bookmarks = new ArrayList<String[]>();
	private String[] defaultTitles = new String[0];
	private String[] defaultUrls = new String[0];

	public LocalBookmarkStore(Context context) {
		prefs = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
	}

	@Override
	public void setDefaults(String[] titles, String[] urls) {
		defaultTitles = titles;
		defaultUrls = urls;
	}

	@Override
	public void load() throws BookmarkStoreException {
		bookmarks.clear();
		String saved = prefs.getString(KEY, null);
		if (saved == null) {
			for (int i = 0; i < defaultTitles.length; i++) {
				addBookmark(defaultTitles[i], defaultUrls[i]);
			}
			return;
		}
		try {
			JSONArray array = new JSONArray(saved);
			for (int i = 0; i < array.length(); i++) {
				JSONArray entry = array.getJSONArray(i);
				addBookmark(entry.getString(0), entry.getString(1));
			}
		} catch (JSONException e) {
			throw new BookmarkStoreException("cannot read bookmarks", e);
		}
	}

	@Override
	public void save() throws BookmarkStoreException {
		JSONArray array = new JSONArray();
		for (String[] bookmark : bookmarks) {
			array.put(new JSONArray().put(bookmark[0]).put(bookmark[1]));
		}
		if (!prefs.edit().putString(KEY, array.toString()).commit()) {
			throw new BookmarkStoreException("cannot write bookmarks", null);
		}
	}

	@Override
	public void close() throws BookmarkStoreException {
		save();
	}

	@Override
	public void addBookmark(String title, String url) {
		bookmarks.add(new String[] { title, url });
	}

	@Override
	public int getCount() {
		return bookmarks.size();
	}

	@Override
	public String getTitle(int index) {
		return bookmarks.get(index)[0];
	}

	@Override
	public String getUrl(int index) {
		return bookmarks.get(index)[1];
	}
}
