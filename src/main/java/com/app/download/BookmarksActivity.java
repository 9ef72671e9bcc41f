/*
 * Shows the bookmark list, giving the base class a bookmark store plus the title and URL of the
 * page passed in the launching intent. onStart reuses the store held by the application object or,
 * if there is none yet, creates a local one with defaults, loads it, publishes it and seeds
 * featured bookmarks; onStop saves it. Seeding and saving happen only while this activity's store
 * is still the one the application holds. Each lifecycle callback reports its own code to
 * ActivityListenerHub.
 */
package com.app.download;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;

import com.core.bookmarks.BaseBookmarksActivity;
import com.core.bookmarks.BookmarkStore;
import com.core.bookmarks.BookmarkStoreException;
import com.core.bookmarks.LocalBookmarkStore;

import info.slice82cut.soediv.R;

public class BookmarksActivity extends BaseBookmarksActivity {
	
	/**
	 * The store used by the base class; it is assigned in onStart, so it is null before the first
	 * onStart.
	 */
	private BookmarkStore tracker;
	private String pageTitle;
	private String pageUrl;
	
	/**
	 * A null intent leaves the fields as they were; if either extra is missing or empty, both
	 * become null, so title and URL are always set or cleared as a pair.
	 */
	private void readIntentExtras(Intent intent) {
		if (intent != null) {
			String copyPageTitle = intent.getStringExtra("CURRENT_PAGE_TITLE");
			String copyPageUrl = intent.getStringExtra("CURRENT_PAGE_URL");
			if (copyPageTitle == null || copyPageUrl == null || "".equals(copyPageTitle) || "".equals(copyPageUrl)) {
				pageTitle = null;
				pageUrl = null;
			} else {
				pageTitle = copyPageTitle;
				pageUrl = copyPageUrl;
			}
		}
	}

	private BaseApp getApp() {
		return (BaseApp) getApplication();
	}
	
	private void addFeaturedBookmarks() {
		final SharedPreferences prefs = getApp().getPrefs();
		// The flag is written only after save succeeds, so a failed save retries on a later start.
		// The identity check skips a store that lost its place on the application after a failed
		// load.
		if (!prefs.getBoolean("bookmarks.didAddFeaturedBookmarks", false) && tracker != null && tracker == getApp().getTracker()) {
			TypedArray titles = getResources().obtainTypedArray(R.array.featured_bookmark_titles);
			TypedArray urls = getResources().obtainTypedArray(R.array.featured_bookmark_urls);
			// The count comes from the titles array, so the URLs array must have at least as many
			// entries.
			int n = titles.length();
			for (int i = 0; i < n; i++) {
				tracker.addBookmark(titles.getString(i), urls.getString(i));
			}
			try {
				tracker.save();
				prefs.edit().putBoolean("bookmarks.didAddFeaturedBookmarks", true).commit();
			} catch (BookmarkStoreException e) {
				Log.w(BaseApp.TAG, e);
			}
		}
	}
	
	@Override
	protected BookmarkStore getBookmarkStore() {
		return tracker;
	}
	
	@Override
	protected String getPageTitle() {
		return pageTitle;
	}
	
	@Override
	protected String getPageUrl() {
		return pageUrl;
	}
	
	public void onCancelButtonPressed(View view) {
		setResult(Activity.RESULT_CANCELED);
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bookmarks);
		ActivityListenerHub.getInstance().notifyLifecycleEvent(this, 1);
		readIntentExtras(getIntent());
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityListenerHub.getInstance().notifyLifecycleEvent(this, 2);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		readIntentExtras(intent);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		ActivityListenerHub.getInstance().notifyLifecycleEvent(this, 6);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		ActivityListenerHub.getInstance().notifyLifecycleEvent(this, 5);
	}

	@Override
	protected void onStart() {
		super.onStart();
		AnalyticsHelper.create(this).startScreenTracking(this);
		tracker = (BookmarkStore) getApp().getTracker();
		if (tracker == null) {
			tracker = new LocalBookmarkStore(this);
			tracker.setDefaults(new String[] { "Google", "Google Images", "Portable Document Format - Wikipedia, the free encyclopedia" }, 
								new String[] { "http://www.google.com", "http://www.google.com/m?site=images", "http://en.wikipedia.org/wiki/Portable_Document_Format" });
			getApp().setTracker(tracker);
			try {
				tracker.load();
			} catch (BookmarkStoreException e) {
				Log.w(BaseApp.TAG, e);
				// Clearing the shared store keeps this unloaded one from being seeded below or
				// saved in onStop, while this activity still shows it.
				getApp().setTracker(null);
			}
			addFeaturedBookmarks();
		}
		refreshBookmarks();
		ActivityListenerHub.getInstance().notifyLifecycleEvent(this, 3);
	}

	@Override
	protected void onStop() {
		super.onStop();
		AnalyticsHelper.create(this).stopScreenTracking(this);
		if (tracker != null && tracker == getApp().getTracker()) {
			try {
				tracker.save();
			} catch (BookmarkStoreException e) {
				Log.w(BaseApp.TAG, e);
			}
		}
		ActivityListenerHub.getInstance().notifyLifecycleEvent(this, 4);
	}
	
}
