package com.app.shared.resolver;

import static org.junit.Assert.*;

import android.net.Uri;

import com.c.shared.youtube.signature.impl.HttpSignatureService;
import com.media.core.resolve.player.PlayerBuilder;
import com.media.core.resolve.player.PlayerManager;

import java.net.URLEncoder;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import info.slice82cut.soediv.LocalServer;
import info.slice82cut.soediv.R;

@RunWith(RobolectricTestRunner.class)
public class YoutubeHandlerTest {

	private LocalServer server;
	private String base;
	private String sigfuncQuery;
	private YoutubeHandler handler;

	@Before
	public void setUp() throws Exception {
		server = new LocalServer();
		base = server.base;
		String streams = "itag=22&url=" + URLEncoder.encode(base + "/22.mp4", "UTF-8") + "&s=ABCDEF,itag=18&url="
				+ URLEncoder.encode(base + "/18.mp4", "UTF-8") + "&sig=XYZ";
		serve("/watch", "v=abc", "<script>var ytplayer = ytplayer || {};ytplayer.config = {\"assets\":{\"js\":\"/yts/player.js\"},"
				+ "\"args\":{\"title\":\"Cats\",\"url_encoded_fmt_stream_map\":\"" + streams + "\"}};</script>");
		serve("/sigfunc", null, "[5,3,1]");

		// the watch page setting points at the local server
		handler = new YoutubeHandler(LocalServer.withStrings(RuntimeEnvironment.getApplication(),
				Map.of(R.string.resolver_youtube_watch_url, base + "/watch?v=%s")));
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private void serve(final String path, final String query, final String body) {
		server.handle(path, exchange -> {
			String q = exchange.getRequestURI().getQuery();
			if (query == null) sigfuncQuery = q;
			LocalServer.reply(exchange, (query == null || query.equals(q) ? body : "").getBytes("UTF-8"));
		});
	}

	private ResolveResult resolve(VideoHandler handler, String key, String formats) throws Exception {
		return ResolverTest.resolve(handler, "https://www.youtube.com/watch?v=abc", key, formats);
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
		// no format asked: the default order
		assertEquals(base + "/18.mp4?signature=XYZ", resolve(registered, "youtube_pref_fmts", null).getUri().toString());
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
