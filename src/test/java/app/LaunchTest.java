package app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.app.download.TopFragment;
import com.config.remote.LockedConfigServer;
import com.valrerex.app.analytics.AnalyticsLoggerFactory;

import info.slice82cut.soediv.LocalServer;
import info.slice82cut.soediv.R;

import java.time.Duration;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	public static LockedConfigServer server;

	/** The launcher activity with its features_unlock_host setting pointed at the local config server. */
	public static class LocalSplash extends SplashActivity {
		@Override
		public Resources getResources() {
			return LocalServer.withStrings(super.getResources(), Map.of(R.string.features_unlock_host, server.getHost()));
		}
	}

	/** Starts the launcher activity, waits for the splash to hand on, and returns the intent it started. */
	public static Intent launch() throws InterruptedException {
		SplashActivity splash = Robolectric.buildActivity(LocalSplash.class).setup().get();
		Intent next = null;
		for (int i = 0; i < 3000 && next == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			next = shadowOf(splash).getNextStartedActivity();
		}
		assertNotNull("the splash starts the next screen", next);
		assertTrue(splash.isFinishing());
		return next;
	}

	@Before
	public void startServer() throws Exception {
		server = new LockedConfigServer(0);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void firstLaunchGoesFromSplashToTopScreen() throws Exception {
		Intent next = launch();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue("the remote unlock config was asked: " + server.getLastQuery(), server.getLastQuery().contains("bundleId=info.slice82cut.soediv"));
		assertFalse(AnalyticsLoggerFactory.createLogger(RuntimeEnvironment.getApplication()).isFlagSet());

		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		Fragment top = main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
		assertTrue(top instanceof TopFragment);
		assertTrue(main.findViewById(R.id.searchText) instanceof EditText);
		assertEquals(main.getString(R.string.top_button_search), ((Button) main.findViewById(R.id.button_search)).getText().toString());
		assertNotNull(main.findViewById(R.id.titlebarShare));
		assertNotNull(main.findViewById(R.id.titlebarHistory));
		assertEquals("locked: no more-apps link", View.GONE, main.findViewById(R.id.menu_icon_moreapps).getVisibility());
	}
}
