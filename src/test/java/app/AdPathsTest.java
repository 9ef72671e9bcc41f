package app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.config.remote.LockedConfigServer;

import info.slice82cut.soediv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdPathsTest {

	@Test
	public void laterLaunchTriesSplashAdThenTopScreenAndBackAsksToExit() throws Exception {
		LaunchTest.server = new LockedConfigServer(0);
		Intent next;
		try {
			LaunchTest.launch();
			// second launch: the splash may show its interstitial; the stand-in never fills, so it goes on
			next = LaunchTest.launch();
		} finally {
			LaunchTest.server.stop();
		}
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("no banner without its unit id", 0, ((ViewGroup) main.findViewById(R.id.adViewContainer)).getChildCount());

		main.onBackPressed();
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		assertFalse(main.isFinishing());
		assertEquals(main.getString(R.string.exitad_confirm_message), shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.isFinishing());
	}
}
