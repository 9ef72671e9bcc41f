package com.app.download;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.webkit.WebView;

import com.app.shared.resolver.ResolverRegistry;
import com.app.shared.resolver.VimeoHandler;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import info.slice82cut.soediv.R;

@RunWith(RobolectricTestRunner.class)
public class StreamingPlayTest {
	private HttpServer server;
	private String base;

	@Before
	public void setUp() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/v2/video/123/config", exchange -> {
			byte[] body = ("{\"request\":{\"files\":{\"h264\":{\"hd\":{\"url\":\"" + base + "/hd.mp4\"},"
					+ "\"sd\":{\"url\":\"" + base + "/sd.mp4\"}}}},\"video\":{\"title\":\"Dog\"}}").getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();

		// the registry is process-wide: drop handlers other tests left behind, then register Vimeo
		// with its config host setting pointed at the local server
		clearHandlers();
		ResolverRegistry.getInstance().register(new VimeoHandler(new ContextWrapper(RuntimeEnvironment.getApplication()) {
			@Override
			public Resources getResources() {
				Resources r = super.getResources();
				return new Resources(r.getAssets(), r.getDisplayMetrics(), r.getConfiguration()) {
					@Override
					public String getString(int id) {
						return id == R.string.resolver_vimeo_config_url ? base + "/v2/video/%s/config" : super.getString(id);
					}
				};
			}
		}));
	}

	@After
	public void tearDown() throws Exception {
		server.stop(0);
		clearHandlers();
	}

	private static void clearHandlers() throws Exception {
		Field handlers = ResolverRegistry.class.getDeclaredField("handlers");
		handlers.setAccessible(true);
		((List<?>) handlers.get(ResolverRegistry.getInstance())).clear();
	}

	@Test
	public void playButtonResolvesThePageVideoAndHandsTheStreamToAPlayer() throws Exception {
		MainActivity main = BrowserTest.openBrowser("https://vimeo.com/123");
		WebView webView = main.getVideoCallback();
		View play = main.findViewById(R.id.titlebarPlay);
		assertEquals(View.GONE, play.getVisibility());
		shadowOf(webView).getWebViewClient().onPageFinished(webView, "https://vimeo.com/123");
		assertEquals(View.VISIBLE, play.getVisibility());

		play.performClick();
		LinkSelectionTest.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent player = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, player.getAction());
		assertEquals(base + "/sd.mp4", player.getData().toString());
	}
}
