package com.app.download;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.app.shared.resolver.ResolverRegistry;
import com.app.shared.resolver.ResolverTest;
import com.app.shared.resolver.VimeoHandler;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import info.slice82cut.soediv.LocalServer;
import info.slice82cut.soediv.R;

@RunWith(RobolectricTestRunner.class)
public class StreamingPlayTest {
	private LocalServer server;
	private String base;

	@Before
	public void setUp() throws Exception {
		server = new LocalServer();
		base = server.base;
		server.serve("/v2/video/123/config", "{\"request\":{\"files\":{\"h264\":{\"hd\":{\"url\":\"" + base + "/hd.mp4\"},"
				+ "\"sd\":{\"url\":\"" + base + "/sd.mp4\"}}}},\"video\":{\"title\":\"Dog\"}}");

		// the registry is process-wide: drop handlers other tests left behind, then register Vimeo
		// with its config host setting pointed at the local server
		ResolverTest.clearHandlers();
		ResolverRegistry.getInstance().register(new VimeoHandler(LocalServer.withStrings(RuntimeEnvironment.getApplication(),
				Map.of(R.string.resolver_vimeo_config_url, base + "/v2/video/%s/config"))));
	}

	@After
	public void tearDown() throws Exception {
		server.stop();
		ResolverTest.clearHandlers();
	}

	private static MainActivity play(String url) {
		MainActivity main = BrowserTest.openBrowser(url);
		WebView webView = main.getWebView();
		View play = main.findViewById(R.id.titlebarPlay);
		assertEquals(View.GONE, play.getVisibility());
		shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
		assertEquals(View.VISIBLE, play.getVisibility());
		play.performClick();
		return main;
	}

	@Test
	public void playButtonResolvesThePageVideoAndHandsTheStreamToAPlayer() throws Exception {
		MainActivity main = play("https://vimeo.com/123");
		LinkSelectionTest.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent player = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, player.getAction());
		assertEquals(base + "/sd.mp4", player.getData().toString());
	}

	@Test
	public void playOnAPageWhoseVideoIsNotFoundSaysSo() throws Exception {
		MainActivity main = play("https://vimeo.com/404");
		LinkSelectionTest.waitFor(() -> ShadowAlertDialog.getLatestDialog() != null && !(ShadowAlertDialog.getLatestDialog() instanceof ProgressDialog));
		assertEquals(main.getString(R.string.streaming_url_not_found),
				shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString());
		assertNull(shadowOf(main).getNextStartedActivity());
	}
}
