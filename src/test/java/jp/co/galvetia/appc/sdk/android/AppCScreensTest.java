package jp.co.galvetia.appc.sdk.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;


import jp.co.galvetia.appc.sdk.android.entity.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppCScreensTest {

	@Test
	public void gamersScreenOpensItsPageAndAnswersThePageScript() {
		// started as the AppC SDK starts it
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppCGamersActivity.class).putExtra("pr_type", "gamers");
		AppCGamersActivity activity = Robolectric.buildActivity(AppCGamersActivity.class, intent).setup().get();

		WebView web = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		String url = shadowOf(web).getLastLoadedUrl();
		// no player signed up yet: the sign-up page
		assertTrue(url, url.startsWith("https://gamers.service.example/Gamers/SignUp/?media_key="));
		assertTrue(url, url.endsWith("&platform=0&version=2.6"));

		assertEquals("[{\"pkg_name\":\"com.example.absent\"}]", activity.editNotInstallApps(
				"[{\"pkg_name\":\"com.example.absent\"},{\"pkg_name\":\"" + activity.getPackageName() + "\"}]"));
		// a link whose scheme no installed app handles is taken and the page stays
		shadowOf(activity.getApplication()).checkActivities(true);
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "appc-absent:open"));
		assertFalse(activity.isFinishing());
		activity.close();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void gamersScreenWithoutItsTypeCloses() {
		assertTrue(Robolectric.buildActivity(AppCGamersActivity.class).create().get().isFinishing());
	}

	@Test
	public void messageViewShowsTheMessage() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout parent = new FrameLayout(activity);
		activity.setContentView(parent);
		Message message = new Message();
		message.msg = "You won";
		message.skinColor = "#80000000";
		message.textColor = "#ffffff";
		message.duration = 3;

		AppCMessageView view = new AppCMessageView(activity).createView(parent, message, "AppC", null);
		parent.addView(view);
		for (int i = 0; i < 1000 && view.getChildCount() == 0; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("AppC\nYou won", findText(view));
		// shown for its duration, then faded out and taken away
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6));
		assertEquals(0, parent.getChildCount());
	}

	private static String findText(android.view.View v) {
		if (v instanceof TextView) return ((TextView) v).getText().toString();
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				String t = findText(((ViewGroup) v).getChildAt(i));
				if (t != null) return t;
			}
		}
		return null;
	}
}
