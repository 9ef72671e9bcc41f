package com.app.shared.resolver;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import info.slice82cut.soediv.LocalServer;
import info.slice82cut.soediv.R;

@RunWith(RobolectricTestRunner.class)
public class ResolverTest {

	private static LocalServer server;

	/** The registry is process-wide, like the app's: handlers that other tests (or a splash run) left there go. */
	public static void clearHandlers() throws Exception {
		Field handlers = ResolverRegistry.class.getDeclaredField("handlers");
		handlers.setAccessible(true);
		((List<?>) handlers.get(ResolverRegistry.getInstance())).clear();
	}

	@Before
	public void setUp() throws Exception {
		clearHandlers();
		if (server == null) startServer();

		// the app registers the handlers with its own context; here the host settings point at the local server
		Context context = LocalServer.withStrings(RuntimeEnvironment.getApplication(), Map.of(
				R.string.resolver_dailymotion_embed_url, server.base + "/embed/video/",
				R.string.resolver_vimeo_config_url, server.base + "/v2/video/%s/config"));
		ResolverRegistry.getInstance().register(new DailymotionHandler(context));
		ResolverRegistry.getInstance().register(new VimeoHandler(context));
	}

	private static void startServer() throws Exception {
		server = new LocalServer();
		server.serve("/embed/video/x2abc", "<script>var playerV5 = dmp.create(document.getElementById('p'), {\"metadata\":{\"title\":\"Cat\",\"qualities\":"
				+ "{\"240\":[{\"type\":\"video/mp4\",\"url\":\"http://127.0.0.1/ld.mp4\"}],\"480\":[{\"type\":\"application/x-mpegURL\",\"url\":\"http://127.0.0.1/hq.m3u8\"},"
				+ "{\"type\":\"video/mp4\",\"url\":\"http://127.0.0.1/hq.mp4\"}]}}});</script>");
		server.serve("/embed/video/xnoq", "<script>var playerV5 = dmp.create(p, {\"metadata\":{\"title\":\"Cat\"}});</script>");
		server.serve("/v2/video/123/config", "{\"request\":{\"files\":{\"h264\":{\"hd\":{\"url\":\"http://127.0.0.1/hd.mp4\"},"
				+ "\"sd\":{\"url\":\"http://127.0.0.1/sd.mp4\"}}}},\"video\":{\"title\":\"Dog\"}}");
		server.serve("/v2/video/456/config", "{\"request\":{\"files\":{}}}");
	}

	private ResolveResult resolve(String page, String optionKey, String quality) throws Exception {
		return resolve(ResolverRegistry.getInstance().findHandler(Uri.parse(page)), page, optionKey, quality);
	}

	static ResolveResult resolve(VideoHandler handler, String page, String optionKey, String quality) throws Exception {
		Uri uri = Uri.parse(page);
		Bundle args = new Bundle();
		if (quality != null) args.putString(optionKey, quality);
		final ResolveResult[] result = new ResolveResult[1];
		handler.resolve(uri, handler.parseOptions(args), r -> result[0] = r).start();
		for (int i = 0; i < 500 && result[0] == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertNotNull("no result", result[0]);
		return result[0];
	}

	// the download path: ResolveTask calls resolveLegacy off the main thread
	private ResolveResult resolveForDownload(String page, String optionKey, String quality) throws Exception {
		final Uri uri = Uri.parse(page);
		final LegacyVideoHandler handler = ResolverRegistry.getInstance().findLegacyForUri(uri);
		Bundle args = new Bundle();
		args.putString(optionKey, quality);
		final HandlerOptions options = handler.parseOptions(args);
		final ResolveResult[] result = new ResolveResult[1];
		Thread worker = new Thread(() -> result[0] = handler.resolveLegacy(uri, options));
		worker.start();
		for (int i = 0; i < 500 && worker.isAlive(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			worker.join(10);
		}
		return result[0];
	}

	@Test
	public void downloadPathResolvesBothSites() throws Exception {
		assertEquals("http://127.0.0.1/hq.mp4", resolveForDownload("http://www.dailymotion.com/video/x2abc", "dailymotion_pref_fmts", "hq").getUri().toString());
		assertEquals("http://127.0.0.1/hd.mp4", resolveForDownload("http://vimeo.com/m/123", "vimeo.preferredQuality", "hd").getUri().toString());
	}

	@Test
	public void dailymotionPageResolvesToTheMp4OfTheAskedQuality() throws Exception {
		ResolveResult result = resolve("http://www.dailymotion.com/video/x2abc", "dailymotion_pref_fmts", "hq");
		assertEquals("http://127.0.0.1/hq.mp4", result.getUri().toString());
		assertEquals("Cat.mp4", result.getFileName());
		// default preference: standard, ld, hq
		assertEquals("http://127.0.0.1/ld.mp4", resolve("http://www.dailymotion.com/video/x2abc", null, null).getUri().toString());
	}

	@Test
	public void dailymotionPageWithoutStreamsFails() throws Exception {
		assertNull(resolve("http://www.dailymotion.com/video/xnoq", null, null).getUri());
		assertNull(resolve("http://www.dailymotion.com/video/xmissing", null, null).getUri());
	}

	@Test
	public void vimeoPageResolvesToTheMp4OfTheAskedQuality() throws Exception {
		ResolveResult result = resolve("https://vimeo.com/123", "vimeo.preferredQuality", "sd");
		assertEquals("http://127.0.0.1/sd.mp4", result.getUri().toString());
		assertEquals("Dog.mp4", result.getFileName());
		assertEquals("123.mp4", result.getDefaultFileName());
	}

	@Test
	public void vimeoConfigWithoutH264Fails() throws Exception {
		assertNull(resolve("https://vimeo.com/456", "vimeo.preferredQuality", null).getUri());
		assertFalse(ResolverRegistry.getInstance().canResolve(Uri.parse("https://vimeo.com/channels/abc")));
	}
}
