package com.share.dialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.app.download.ShareAction;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowResolveInfo;

@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {
	private FragmentActivity activity;
	private ShareAction share;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		Fragment page = new Fragment();
		activity.getSupportFragmentManager().beginTransaction().add(page, "page").commit();
		shadowOf(Looper.getMainLooper()).idle();
		share = new ShareAction(page, "Nice video", "http://page.example/v?id=1", "cats");
	}

	private void install(String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		shadowOf(activity.getPackageManager()).installPackage(info);
	}

	private Intent pick(String label) {
		AlertDialog dialog = share.createShareDialog(activity);
		dialog.show();
		ListView items = dialog.getListView();
		int index = Arrays.asList(labels(dialog)).indexOf(label);
		items.performItemClick(null, index, index);
		return shadowOf(activity).getNextStartedActivity();
	}

	private static String[] labels(AlertDialog dialog) {
		ListView items = dialog.getListView();
		String[] labels = new String[items.getAdapter().getCount()];
		for (int i = 0; i < labels.length; i++) {
			labels[i] = items.getAdapter().getItem(i).toString();
		}
		return labels;
	}

	@Test
	public void eachShareTargetBuildsItsIntentOrUrl() {
		install("jp.naver.line.android");
		install("com.whatsapp");
		AlertDialog dialog = share.createShareDialog(activity);
		dialog.show();
		assertArrayEquals(new String[] { "LINE", "WhatsApp", "Twitter", "Facebook", "Other apps" }, labels(dialog));

		Intent line = pick("LINE");
		assertEquals(Intent.ACTION_VIEW, line.getAction());
		assertEquals("line://msg/text/" + Uri.encode("Nice video http://page.example/v?id=1"), line.getDataString());

		Intent whatsApp = pick("WhatsApp");
		assertEquals("com.whatsapp", whatsApp.getPackage());
		assertEquals("Nice video http://page.example/v?id=1", whatsApp.getStringExtra(Intent.EXTRA_TEXT));

		Uri tweet = pick("Twitter").getData();
		assertEquals("twitter.com", tweet.getHost());
		assertEquals("Nice video", tweet.getQueryParameter("text"));
		assertEquals("http://page.example/v?id=1", tweet.getQueryParameter("url"));
		assertEquals("cats", tweet.getQueryParameter("hashtags"));

		Uri sharer = pick("Facebook").getData();
		assertEquals("/sharer/sharer.php", sharer.getPath());
		assertEquals("http://page.example/v?id=1", sharer.getQueryParameter("u"));

		Intent other = pick("Other apps");
		assertEquals(Intent.ACTION_SEND, other.getAction());
		assertEquals("Nice video http://page.example/v?id=1", other.getStringExtra(Intent.EXTRA_TEXT));

		// when only this app takes the text, the plain intent goes out
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"),
				ShadowResolveInfo.newResolveInfo("me", activity.getPackageName(), "Self"));
		assertEquals(Intent.ACTION_SEND, pick("Other apps").getAction());
	}
}
