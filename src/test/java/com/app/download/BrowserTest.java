package com.app.download;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import info.slice82cut.soediv.R;

@RunWith(RobolectricTestRunner.class)
public class BrowserTest {

	static MainActivity openBrowser(String url) {
		MainActivity main = Robolectric.buildActivity(app.MainActivity.class).setup().get();
		main.openUri(Uri.parse(url));
		shadowOf(main.getMainLooper()).idle();
		return main;
	}

	@Test
	public void opensLoadsWithProgressBackAndTop() {
		MainActivity main = openBrowser("http://127.0.0.1:1/page.html");
		WebView webView = main.getWebView();
		ShadowWebView web = shadowOf(webView);
		assertEquals("http://127.0.0.1:1/page.html", web.getLastLoadedUrl());

		ProgressBar progress = main.findViewById(R.id.webviewProgressBar);
		web.getWebViewClient().onPageStarted(webView, "http://127.0.0.1:1/page.html", null);
		web.getWebChromeClient().onProgressChanged(webView, 40);
		assertEquals(View.VISIBLE, progress.getVisibility());
		assertEquals(40, progress.getProgress());
		web.getWebViewClient().onPageFinished(webView, "http://127.0.0.1:1/page.html");
		assertEquals(View.GONE, progress.getVisibility());

		web.setCanGoBack(true);
		main.onBackPressed();
		assertEquals(1, web.getGoBackInvocations());

		main.findViewById(R.id.titlebarTop).performClick();
		shadowOf(main.getMainLooper()).idle();
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof TopFragment);
	}
}
