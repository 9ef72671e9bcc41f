package com.app.download;

import static org.junit.Assert.*;

import android.content.Context;
import android.net.Uri;

import com.app.shared.resolver.ResolverRegistry;
import com.app.shared.resolver.VideoHandler;
import com.media.core.resolve.player.PlayerManager;
import com.valrerex.app.analytics.AnalyticsLoggerFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppInitializerTest {

	@Test
	public void youtubeHandlerIsRegisteredOnlyWhenUnlocked() {
		Context app = RuntimeEnvironment.getApplication();
		Uri watch = Uri.parse("https://www.youtube.com/watch?v=abc");
		VideoHandler before = ResolverRegistry.getInstance().findHandler(watch);
		new AppInitializer().initialize(app);
		assertSame(before, ResolverRegistry.getInstance().findHandler(watch));
		assertNotNull(PlayerManager.getPlayer());

		AnalyticsLoggerFactory.createLogger(app).setFlag(true); // the test unlocks, nothing in the app does
		new AppInitializer().initialize(app);
		assertEquals("youtube", ResolverRegistry.getInstance().findHandler(watch).getName());
	}
}
