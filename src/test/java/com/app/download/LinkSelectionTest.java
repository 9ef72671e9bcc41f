package com.app.download;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import info.slice82cut.soediv.LocalServer;
import info.slice82cut.soediv.R;

@RunWith(RobolectricTestRunner.class)
public class LinkSelectionTest {
	private LocalServer server;
	private String base;

	@Before
	public void setUp() throws Exception {
		server = new LocalServer().handle("/", exchange -> {
			// HEAD answers carry the size only: a big photo, a small icon
			long size = exchange.getRequestURI().getPath().contains("icon") ? 500 : 20000;
			exchange.getResponseHeaders().set("Content-Length", Long.toString(size));
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		base = server.base;
	}

	@After
	public void tearDown() {
		server.stop();
	}

	static Class<? extends Activity> screenOf(Intent intent) throws ClassNotFoundException {
		return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
	}

	static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	@Test
	public void pageLinksAreGroupedSelectedAndReturned() throws Exception {
		String html = "<a href='/clip.mp4'>Clip</a> <img src='/photo.jpg' title='Photo'> <img src='/icon.png' alt='Icon'>"
				+ " <a href='/doc.pdf'>Doc</a> <a href='/about.html'>About</a>";
		Activity browser = Robolectric.buildActivity(Activity.class).setup().get();
		Intent intent = LinkSelectionActivity.createIntent(browser, html, Uri.parse(base + "/page.html"));
		LinkSelectionActivity links = (LinkSelectionActivity) Robolectric
				.buildActivity(screenOf(intent), intent).setup().get();
		final ListView list = links.findViewById(android.R.id.list);
		waitFor(() -> list.getAdapter() instanceof LinksHeaderAdapter);

		// videos, images (the icon under 10 KB is left out) and PDFs, each under its header; the page link is dropped
		LinksHeaderAdapter adapter = (LinksHeaderAdapter) list.getAdapter();
		assertEquals(6, adapter.getCount());
		assertEquals("Clip", adapter.getItem(1));
		assertEquals("Photo", adapter.getItem(3));
		assertEquals("Doc", adapter.getItem(5));
		assertFalse(links.findViewById(R.id.downloadButton).isEnabled());

		list.performItemClick(list, 1, 1);
		list.performItemClick(list, 5, 5);
		assertTrue(links.findViewById(R.id.downloadButton).isEnabled());
		links.findViewById(R.id.downloadButton).performClick();

		assertEquals(Activity.RESULT_OK, shadowOf(links).getResultCode());
		ArrayList<DownloadItem> items = LinkSelectionActivity.getResultItems(shadowOf(links).getResultIntent());
		assertEquals(2, items.size());
		assertEquals(base + "/clip.mp4", items.get(0).getDestinationUri().toString());
		assertEquals(1, items.get(0).getDestination());
		assertEquals(2, items.get(1).getDestination());

		// back in the browser, its interstitial before the download never fills, so the download screen opens
		MainActivity main = BrowserTest.openBrowser(base + "/page.html");
		assertTrue(((BaseApp) main.getApplication()).isAdsAvailable());
		main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer)
				.onActivityResult(1, Activity.RESULT_OK, shadowOf(links).getResultIntent());
		assertEquals("DOWNLOAD_MULTIPLE_ITEMS", shadowOf(main).getNextStartedActivity().getAction());
	}

	@Test
	public void linksResolveOnAPageAddressJavasUriRejects() throws Exception {
		Activity browser = Robolectric.buildActivity(Activity.class).setup().get();
		Intent intent = LinkSelectionActivity.createIntent(browser, "<a href='clip.mp4'>Clip</a>", Uri.parse(base + "/list/page.html?tags=a|b"));
		LinkSelectionActivity links = (LinkSelectionActivity) Robolectric
				.buildActivity(screenOf(intent), intent).setup().get();
		final ListView list = links.findViewById(android.R.id.list);
		waitFor(() -> list.getAdapter() instanceof LinksHeaderAdapter);
		assertEquals("Clip", list.getAdapter().getItem(1));
	}
}
