package com.app.download;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.Toolbar;

import com.valrerex.app.analytics.AnalyticsLoggerFactory;

import info.slice82cut.soediv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class TopScreenSearchTest {

	private Fragment search(String text) {
		MainActivity main = Robolectric.buildActivity(app.MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return search(main, text);
	}

	private Fragment search(MainActivity main, String text) {
		((EditText) main.findViewById(R.id.searchText)).setText(text);
		main.findViewById(R.id.button_search).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
	}

	@Test
	public void queryOpensBrowserOnWebSearchWhileLockedWithItsMenu() {
		MainActivity main = Robolectric.buildActivity(app.MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		Fragment browser = search(main, "funny cats");
		assertTrue(browser instanceof BrowserFragment);
		assertEquals("http://www.google.com/search?q=funny%20cats", browser.getArguments().getString("url"));

		Menu menu = ((Toolbar) main.findViewById(R.id.toolbar_ab)).getMenu();
		assertEquals(6, menu.size());
		for (int id : new int[] {6, 1, 9, 7, 5, 3}) {
			assertNotNull(menu.findItem(id));
		}
		assertTrue(menu.performIdentifierAction(9, 0));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.url)).setText("http://127.0.0.1:1/next.html");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("http://127.0.0.1:1/next.html", shadowOf(main.getWebView()).getLastLoadedUrl());
	}

	@Test
	public void unlockedAppSearchesVideosAndShowsFullMenu() {
		AnalyticsLoggerFactory.createLogger(RuntimeEnvironment.getApplication()).setFlag(true);
		MainActivity main = Robolectric.buildActivity(app.MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, main.findViewById(R.id.menu_icon_moreapps).getVisibility());
		Fragment browser = search(main, "funny cats");
		assertEquals("http://www.google.com/search?q=funny%20cats%20-site%3Awww.youtube.com&tbm=vid", browser.getArguments().getString("url"));
	}

	@Test
	public void emptyQueryOpensBrowserWithoutUrl() {
		Fragment browser = search("");
		assertTrue(browser instanceof BrowserFragment);
		assertNull(browser.getArguments().getString("url"));
	}
}
