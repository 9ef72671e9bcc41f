package common.awssnspush.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.gcm.TaskParams;

import common.awssnspush.activity.PushDialogActivity;

import info.slice82cut.soediv.LocalServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Locale;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PushDisplayTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private static Bundle message(String displayType) {
		Bundle data = new Bundle();
		if (displayType != null) data.putString("display_type", displayType);
		data.putString("title", "Sale");
		data.putString("body", "Today only");
		return data;
	}

	private void receive(Bundle data) {
		Robolectric.buildService(GcmMessageListenerService.class).create().get().onMessageReceived("sender", data);
	}

	private Notification[] notifications() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().toArray(new Notification[0]);
	}

	@Test
	public void messageBecomesNotificationDialogOrLaunch() {
		receive(message("1"));
		assertEquals(1, notifications().length);
		assertEquals("Sale", notifications()[0].extras.getString(Notification.EXTRA_TITLE));
		assertNull(shadowOf(app).getNextStartedActivity());

		receive(message("6"));
		assertEquals(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent(),
				shadowOf(app).getNextStartedActivity().getComponent());
		Intent dialog = shadowOf(app).getNextStartedActivity();
		assertEquals(PushDialogActivity.class.getName(), dialog.getComponent().getClassName());

		Robolectric.buildActivity(PushDialogActivity.class, dialog).setup();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog shown = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Sale", shadowOf(shown).getTitle().toString());
		assertEquals("Today only", shadowOf(shown).getMessage().toString());
	}

	@Test
	@Config(instrumentedPackages = "common.awssnspush") // the push code then runs on Robolectric's clock
	public void delayedMessageIsShownAtItsTime() {
		Bundle data = message("1");
		data.putString("displayTime", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH)
				.format(new Notification().when + 3 * 60 * 1000)); // the app's clock (Robolectric's)
		receive(data);
		assertEquals(0, notifications().length);

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
		Intent task = shadowOf(app).getNextStartedService();
		assertEquals(GcmMessageTaskService.class.getName(), task.getComponent().getClassName());
		GcmMessageTaskService service = Robolectric.buildService(GcmMessageTaskService.class, task).create().get();
		service.onRunTask(new TaskParams(task.getBundleExtra("extras")));
		assertEquals(1, notifications().length);
	}

	@Test
	public void notificationShowsThePictureOfTheMessage() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(8, 4, BufferedImage.TYPE_INT_RGB), "png", png);
		LocalServer server = new LocalServer().serve("/p.png", png.toByteArray());
		try {
			Bundle data = message("1");
			data.putString("push_image_url", server.base + "/p.png");
			receive(data);
		} finally {
			server.stop();
		}
		assertEquals(8, ((android.graphics.Bitmap) notifications()[0].extras.getParcelable(Notification.EXTRA_PICTURE)).getWidth());
	}

	@Test
	public void messageWithoutDisplayTypeIsLeftToOtherListeners() {
		receive(message(null));
		assertEquals(0, notifications().length);
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
