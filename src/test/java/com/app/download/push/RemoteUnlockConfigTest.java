package com.app.download.push;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.os.Looper;

import com.app.download.FeatureConfigs;
import com.config.remote.LockedConfigServer;
import com.sun.net.httpserver.HttpServer;
import com.valrerex.app.analytics.AnalyticsLoggerFactory;

import java.net.InetSocketAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import info.slice82cut.soediv.R;

@RunWith(RobolectricTestRunner.class)
public class RemoteUnlockConfigTest {

	/** The app's context with the features_unlock_host setting pointed at a local server. */
	static Context withUnlockHost(final String host) {
		return new ContextWrapper(RuntimeEnvironment.getApplication()) {
			@Override
			public Resources getResources() {
				Resources r = super.getResources();
				return new Resources(r.getAssets(), r.getDisplayMetrics(), r.getConfiguration()) {
					@Override
					public String getString(int id) {
						return id == R.string.features_unlock_host ? host : super.getString(id);
					}
				};
			}
		};
	}

	/** Runs the launch's PushManager.register (its provider installed by the app's setupComponents), as SplashActivity.runAsync does, and waits for its callback. */
	static void registerAtLaunch(Context context) throws InterruptedException {
		final boolean[] done = new boolean[1];
		PushManager.getInstance().register(context, FeatureConfigs.createFeatureConfig(context), new Runnable() {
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
	public void bootAnswerFromConfigServerKeepsAppLocked() throws Exception {
		LockedConfigServer server = new LockedConfigServer(0);
		try {
			Context context = withUnlockHost(server.getHost());
			registerAtLaunch(context);
			assertTrue(server.getLastQuery(), server.getLastQuery().contains("bundleId=info.slice82cut.soediv"));
			assertFalse(AnalyticsLoggerFactory.createLogger(context).isFlagSet());
		} finally {
			server.stop();
		}
	}

	@Test
	public void garbledOrFailedAnswerLeavesFlagUnset() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/boot", exchange -> {
			byte[] body = "<html>data1 true</html>".getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		try {
			Context context = withUnlockHost("127.0.0.1:" + server.getAddress().getPort());
			registerAtLaunch(context);
			assertFalse(AnalyticsLoggerFactory.createLogger(context).isFlagSet());
		} finally {
			server.stop(0);
		}
	}
}
