package com.app.download;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.core.bookmarks.LocalBookmarkStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import info.slice82cut.soediv.R;

@RunWith(RobolectricTestRunner.class)
public class BookmarksTest {

	@Test
	public void featuredDefaultsAddCurrentPageAndOpenOne() throws Exception {
		MainActivity main = BrowserTest.openBrowser("http://127.0.0.1:1/page.html");
		main.findViewById(R.id.titlebarBookmarks).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(
				LinkSelectionTest.screenOf(intent), intent).setup();
		Activity bookmarks = controller.get();

		// first open: the built-in defaults and the featured ones from resources
		ListView list = bookmarks.findViewById(android.R.id.list);
		assertEquals(4, list.getAdapter().getCount());
		assertEquals("Vimeo", list.getAdapter().getItem(3));

		bookmarks.findViewById(android.R.id.button1).performClick();
		assertEquals(5, list.getAdapter().getCount());
		assertEquals("http://127.0.0.1:1/page.html", list.getAdapter().getItem(4)); // no title yet: the URL

		main.getWebView().loadUrl("http://127.0.0.1:1/other.html");
		list.performItemClick(null, 4, 4);
		assertEquals(Activity.RESULT_OK, shadowOf(bookmarks).getResultCode());
		controller.pause().stop();
		shadowOf(main).receiveResult(intent, Activity.RESULT_OK, shadowOf(bookmarks).getResultIntent());
		assertEquals("http://127.0.0.1:1/page.html", shadowOf(main.getWebView()).getLastLoadedUrl());

		// saved on stop: the device's store holds the added page
		LocalBookmarkStore store = new LocalBookmarkStore(main);
		store.load();
		assertEquals("http://127.0.0.1:1/page.html", store.getUrl(4));
	}

	@Test
	public void unreadableStoreIsNotOverwritten() throws Exception {
		MainActivity main = BrowserTest.openBrowser("http://127.0.0.1:1/page.html");
		String saved = "[[\"Mine\",\"http://127.0.0.1:1/mine.html\"],[";
		main.getSharedPreferences("bookmarks", Context.MODE_PRIVATE).edit().putString("bookmarks", saved).commit();
		main.findViewById(R.id.titlebarBookmarks).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		Robolectric.buildActivity(LinkSelectionTest.screenOf(intent), intent).setup().pause().stop();
		assertEquals(saved, main.getSharedPreferences("bookmarks", Context.MODE_PRIVATE).getString("bookmarks", null));
	}
}
