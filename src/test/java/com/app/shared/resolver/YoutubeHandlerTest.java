package com.app.shared.resolver;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.c.shared.youtube.signature.impl.HttpSignatureService;
import com.media.core.resolve.player.PlayerBuilder;
import com.media.core.resolve.player.PlayerManager;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URLEncoder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import info.slice82cut.soediv.R;

@RunWith(RobolectricTestRunner.class)
public class YoutubeHandlerTest {

	private HttpServer server;
	private String base;
	private String sigfuncQuery;
	private YoutubeHandler handler;

	@Before
	public void setUp() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		String streams = "itag=22&url=" + URLEncoder.encode(base + "/22.mp4", "UTF-8") + "&s=ABCDEF,itag=18&url="
				+ URLEncoder.encode(base + "/18.mp4", "UTF-8") + "&sig=XYZ";
		serve("/watch", "v=abc", "<script>var ytplayer = ytplayer || {};ytplayer.config = {\"assets\":{\"js\":\"/yts/player.js\"},"
				+ "\"args\":{\"title\":\"Cats\",\"url_encoded_fmt_stream_map\":\"" + streams + "\"}};</script>");
		serve("/sigfunc", null, "[5,3,1]");
		server.start();

		// the watch page setting points at the local server
		handler = new YoutubeHandler(new ContextWrapper(RuntimeEnvironment.getApplication()) {
			@Override
			public Resources getResources() {
				Resources r = super.getResources();
				return new Resources(r.getAssets(), r.getDisplayMetrics(), r.getConfiguration()) {
					@Override
					public String getString(int id) {
						return id == R.string.resolver_youtube_watch_url ? base + "/watch?v=%s" : super.getString(id);
					}
				};
			}
		});
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	private void serve(final String path, final String query, final String body) {
		server.createContext(path, exchange -> {
			String q = exchange.getRequestURI().getQuery();
			if (query == null) sigfuncQuery = q;
			byte[] bytes = (query == null || query.equals(q) ? body : "").getBytes("UTF-8");
			exchange.sendResponseHeaders(200, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
	}

	private ResolveResult resolve(VideoHandler handler, String key, String formats) throws Exception {
		Uri uri = Uri.parse("https://www.youtube.com/watch?v=abc");
		Bundle args = new Bundle();
		args.putString(key, formats);
		final ResolveResult[] result = new ResolveResult[1];
		handler.resolve(uri, handler.parseOptions(args), r -> result[0] = r).start();
		for (int i = 0; i < 500 && result[0] == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertNotNull("no result", result[0]);
		return result[0];
	}

	@Test
	public void watchUrlResolvesToTheStreamOfThePreferredFormat() throws Exception {
		ResolverRegistry registry = new ResolverRegistry(); // the app's is a singleton that outlives the test
		registry.register(handler);
		VideoHandler registered = registry.findHandler(Uri.parse("https://www.youtube.com/watch?v=abc"));
		ResolveResult result = resolve(registered, "youtube_pref_fmts", "37,18,22");
		assertEquals(base + "/18.mp4?signature=XYZ", result.getUri().toString());
		assertEquals("Cats.mp4", result.getFileName());
		assertEquals("abc.mp4", result.getDefaultFileName());
		// a format the page does not serve
		assertNull(resolve(registered, "youtube_pref_fmts", "37").getUri());
	}

	@Test
	public void encipheredSignatureIsDecipheredByTheSignatureService() throws Exception {
		PlayerManager.start(new PlayerBuilder().withSignatureService(new HttpSignatureService(base + "/sigfunc")).build());
		ResolveResult result = resolve(handler, "youtube_fmt", "22");
		assertEquals(base + "/22.mp4?signature=FDB", result.getUri().toString());
		assertEquals("js=" + base + "/yts/player.js", sigfuncQuery);
	}
}
