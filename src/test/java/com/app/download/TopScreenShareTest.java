package com.app.download;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import info.slice82cut.soediv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TopScreenShareTest {

	private MainActivity startTop() {
		MainActivity main = Robolectric.buildActivity(app.MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	@Test
	public void shareAppOnTwitterOpensTweetPageInViewer() {
		MainActivity main = startTop();
		main.findViewById(R.id.titlebarShare).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("no LINE/WhatsApp installed: Twitter, Facebook, other apps", 3, dialog.getListView().getCount());
		assertEquals(main.getString(R.string.share_action_twitter), dialog.getListView().getItemAtPosition(0).toString());
		shadowOf(dialog).clickOnItem(0);

		Intent page = shadowOf(main).getNextStartedActivity();
		assertEquals(app.SimpleWebViewActivity.class.getName(), page.getComponent().getClassName());
		Uri tweet = page.getData();
		assertEquals("twitter.com", tweet.getHost());
		assertTrue(tweet.getQueryParameter("text").contains(main.getString(R.string.top_app_description)));
		assertEquals(main.getString(R.string.viral_twitter_url), tweet.getQueryParameter("url"));
	}

	@Test
	public void facebookIconOpensSharerInPageViewer() {
		MainActivity main = startTop();
		main.findViewById(R.id.menu_icon_facebook).performClick();
		Intent page = shadowOf(main).getNextStartedActivity();
		assertEquals("/sharer/sharer.php", page.getData().getPath());
		assertEquals(main.getString(R.string.facebook_u), page.getData().getQueryParameter("u"));

		ActivityController<app.SimpleWebViewActivity> controller = Robolectric.buildActivity(app.SimpleWebViewActivity.class, page).setup();
		WebViewActivity viewer = controller.get();
		WebView web = viewer.getWebView();
		assertEquals(page.getData().toString(), shadowOf(web).getLastLoadedUrl());
		// loaded, left and come back to: no load runs, so no progress bar
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		controller.pause().stop().restart().start().resume();
		assertEquals(View.GONE, viewer.findViewById(R.id.webviewProgressBar).getVisibility());
		viewer.onCancelButtonPressed(null);
		assertTrue(viewer.isFinishing());
	}
}
