package com.app.download.clipbox;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.app.download.AppFeatures;
import com.app.download.BaseApp;
import com.app.download.BrowserFragment;
import com.app.download.ClipMode;
import com.app.download.FeatureFlag;
import com.app.download.MainActivity;
import com.downloader.DownloadFragment;

import info.slice82cut.soediv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SecondScreenTest {

	private static Fragment current(MainActivity main) {
		shadowOf(Looper.getMainLooper()).idle();
		return main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
	}

	@Test
	public void clipboxSearchOpensSecondScreenThenBrowser() {
		// the app type setting switched to clipbox
		AppFeatures.setInstance(new AppFeatures((BaseApp) RuntimeEnvironment.getApplication(), new FeatureFlag() {
			@Override
			public boolean evaluate() {
				return false;
			}
		}) {
			@Override
			public ClipMode getAppType() {
				return ClipMode.Clipbox;
			}
		});
		MainActivity main = Robolectric.buildActivity(app.MainActivity.class).setup().get();
		ListView menu = (ListView) current(main).getView().findViewById(R.id.listView);
		assertEquals(5, menu.getCount());
		shadowOf(menu).performItemClick(4);

		Fragment second = current(main);
		assertTrue(second instanceof SecondScreenFragment);
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.history_container) instanceof DownloadFragment);
		ListView actions = (ListView) second.getView().findViewById(R.id.listView);
		assertEquals(2, actions.getCount());
		shadowOf(actions).performItemClick(0);

		Fragment browser = current(main);
		assertTrue(browser instanceof BrowserFragment);
		assertNull(browser.getArguments().getString("url"));
	}
}
