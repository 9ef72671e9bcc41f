package common.awssnspush.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.amazonaws.services.sns.AmazonSNSClient;
import com.amazonaws.services.sns.model.GetEndpointAttributesRequest;

import common.awssnspush.PushNotification;
import common.awssnspush.util.SharedPreferencesUtil;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class PushRegistrationTest {

	private final Context app = RuntimeEnvironment.getApplication();
	private final SharedPreferencesUtil prefs = new SharedPreferencesUtil(app);

	private void handle(Intent started) {
		assertEquals(GcmRegistrationIntentService.class.getName(), started.getComponent().getClassName());
		ServiceController<GcmRegistrationIntentService> controller = Robolectric.buildService(GcmRegistrationIntentService.class, started).create();
		controller.get().onHandleIntent(started);
		controller.destroy();
	}

	private Map<String, String> endpoint(String arn) {
		GetEndpointAttributesRequest request = new GetEndpointAttributesRequest();
		request.setEndpointArn(arn);
		return new AmazonSNSClient(null).getEndpointAttributes(request).getAttributes();
	}

	private void newInstanceId(String id) {
		app.getSharedPreferences("com.google.android.gms.iid", Context.MODE_PRIVATE).edit().putString("id", id).commit();
	}

	@Test
	public void registersEndpointAndTopicAndRegistersAgainOnTokenRefresh() {
		// the top screen's start registers
		newInstanceId("first");
		Activity activity = Robolectric.buildActivity(app.MainActivity.class).setup().get();
		handle(shadowOf(activity).getNextStartedService());
		shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices(); // the download service it starts too

		String endpointArn = prefs.getSnsEndpoint();
		assertTrue(prefs.getGcmToken().startsWith("first:"));
		assertEquals(prefs.getGcmToken(), endpoint(endpointArn).get("Token"));
		assertTrue(endpointArn.startsWith("arn:aws:sns:us-east-1:000000000000:endpoint/GCM/soediv/"));
		assertEquals("arn:aws:sns:us-east-1:000000000000:soediv-en", prefs.getSnsSubscribeTopicArn()); // the device's language
		assertTrue(prefs.getSnsTopicSubscriptionArn().startsWith(prefs.getSnsSubscribeTopicArn() + ":"));

		// a new token on the next start: the endpoint is checked and updated in place
		newInstanceId("second");
		PushNotification.startRegistration(activity);
		handle(shadowOf(activity).getNextStartedService());
		assertEquals(endpointArn, prefs.getSnsEndpoint());
		assertTrue(endpoint(endpointArn).get("Token").startsWith("second:"));

		// an endpoint SNS no longer knows is created again
		prefs.setSnsEndpoint("arn:aws:sns:us-east-1:000000000000:endpoint/GCM/gone");
		prefs.setGcmToken("old");
		PushNotification.startRegistration(activity);
		handle(shadowOf(activity).getNextStartedService());
		assertEquals(endpointArn, prefs.getSnsEndpoint());

		// token refresh: registration runs again from scratch with the new token
		newInstanceId("third");
		Robolectric.buildService(GcmInstanceIdListenerService.class).create().get().onTokenRefresh();
		Intent refresh = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals("action.refresh", refresh.getAction());
		handle(refresh);
		assertNotEquals(endpointArn, prefs.getSnsEndpoint());
		assertTrue(endpoint(prefs.getSnsEndpoint()).get("Token").startsWith("third:"));
	}
}
