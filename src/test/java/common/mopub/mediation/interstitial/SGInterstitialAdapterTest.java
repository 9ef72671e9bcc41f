package common.mopub.mediation.interstitial;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Looper;

import com.mopub.mobileads.CustomEventInterstitial.CustomEventInterstitialListener;
import com.mopub.mobileads.MoPubErrorCode;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import info.slice82cut.soediv.LocalServer;
import info.slice82cut.soediv.R;

@RunWith(RobolectricTestRunner.class)
public class SGInterstitialAdapterTest {

	private static String base;
	private LocalServer server;
	private String query;

	// the host activity, with the house-ad server settings pointed at the local server
	public static class HostActivity extends Activity {
		@Override
		public Resources getResources() {
			return LocalServer.withStrings(super.getResources(),
					Map.of(R.string.adloader_backflip_url, base + "/bfad/v1/get", R.string.adloader_middleflip_url, base + "/empty"));
		}
	}

	@Before
	public void setUp() throws Exception {
		server = new LocalServer();
		base = server.base;
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
		final byte[] list = ("[{\"link\":\"http://127.0.0.1/app\",\"img\":\"" + base + "/i.png\"}]").getBytes("UTF-8");
		server.handle("/bfad/v1/get", exchange -> {
			query = exchange.getRequestURI().getQuery();
			LocalServer.reply(exchange, list);
		}).serve("/i.png", png.toByteArray()).serve("/empty", "[]");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private String load(String type) throws Exception {
		final String[] outcome = new String[1];
		Map<String, String> serverExtras = new HashMap<String, String>();
		if (type != null) serverExtras.put("type", type);
		Activity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
		new SGInterstitialAdapter().loadInterstitial(activity, new CustomEventInterstitialListener() {
			public void onInterstitialLoaded() { outcome[0] = "loaded"; }
			public void onInterstitialFailed(MoPubErrorCode errorCode) { outcome[0] = errorCode.name(); }
			public void onInterstitialShown() { }
			public void onInterstitialDismissed() { }
			public void onLeaveApplication() { }
		}, Collections.<String, Object>emptyMap(), serverExtras);
		for (int i = 0; i < 500 && outcome[0] == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return outcome[0];
	}

	@Test
	public void backAdLoadsFromTheHouseAdServerAskedForThisApp() throws Exception {
		assertEquals("loaded", load("back"));
		assertTrue(query, query.endsWith("&pkgid=info.slice82cut.soediv&locale=" + java.util.Locale.getDefault() + "&platform=android"));
	}

	@Test
	public void emptyListOrUnknownTypeFails() throws Exception {
		assertEquals("NETWORK_NO_FILL", load("middle"));
		assertEquals("ADAPTER_CONFIGURATION_ERROR", load("front"));
	}
}
