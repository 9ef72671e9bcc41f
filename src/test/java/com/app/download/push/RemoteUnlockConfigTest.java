package com.app.download.push;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.app.download.FeatureConfigs;
import com.config.ConfigBuilder;
import com.config.remote.ConfigRequest;
import com.valrerex.app.analytics.AnalyticsLoggerFactory;

import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import info.slice82cut.soediv.LocalServer;
import info.slice82cut.soediv.R;

@RunWith(RobolectricTestRunner.class)
public class RemoteUnlockConfigTest {

	/** Runs the launch's PushManager.register (its provider installed by the app's setupComponents), as SplashActivity.runAsync does, and waits for its callback. */
	static void registerAtLaunch(Context context, ConfigBuilder config) throws InterruptedException {
		final boolean[] done = new boolean[1];
		PushManager.getInstance().register(context, config, new Runnable() {
			@Override
			public void run() {
				done[0] = true;
			}
		});
		for (int i = 0; i < 1000 && !done[0]; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("launch continues after the config answer", done[0]);
	}

	@Test
	public void requestCarriesVersionAndGarbledAnswerLeavesFlagUnset() throws Exception {
		final String[] query = new String[1];
		LocalServer server = new LocalServer().handle("/boot", exchange -> {
			query[0] = exchange.getRequestURI().getQuery();
			LocalServer.reply(exchange, "<html>data1 true</html>".getBytes("UTF-8"));
		});
		try {
			// the app's context with the features_unlock_host setting pointed at the local server
			Context context = LocalServer.withStrings(RuntimeEnvironment.getApplication(), Map.of(R.string.features_unlock_host, server.host));
			registerAtLaunch(context, FeatureConfigs.createFeatureConfig(context));
			assertTrue(query[0], query[0].endsWith("&version=1.0"));
			assertFalse(AnalyticsLoggerFactory.createLogger(context).isFlagSet());
		} finally {
			server.stop();
		}
	}

	@Test
	public void answerStalledMidBodyTimesOutAndLaunchContinues() throws Exception {
		final CountDownLatch stall = new CountDownLatch(1);
		LocalServer server = new LocalServer().handle("/boot", exchange -> {
			exchange.sendResponseHeaders(200, 100);
			exchange.getResponseBody().write("{\"data1\"".getBytes("UTF-8"));
			exchange.getResponseBody().flush();
			try { stall.await(); } catch (InterruptedException e) { }
			exchange.close();
		});
		try {
			Context context = LocalServer.withStrings(RuntimeEnvironment.getApplication(), Map.of(R.string.features_unlock_host, server.host));
			registerAtLaunch(context, ((ConfigRequest) FeatureConfigs.createFeatureConfig(context)).setTimeout(500));
			assertFalse(AnalyticsLoggerFactory.createLogger(context).isFlagSet());
		} finally {
			stall.countDown();
			server.stop();
		}
	}
}
