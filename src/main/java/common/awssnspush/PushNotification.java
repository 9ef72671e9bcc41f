package common.awssnspush;

import android.app.Activity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import common.awssnspush.service.GcmRegistrationIntentService;

/** Push Notification */
public class PushNotification {

	/**
	 * Start registration
	 * @param activity
	 */
	public static void startRegistration(Activity activity) {
		// Registration starts only when Play Services is available. Otherwise checkPlayServices
		// has already shown an error dialog or finished the activity.
		if (checkPlayServices(activity)) {
			activity.startService(GcmRegistrationIntentService.createIntent(activity));
		}
	}


	/**
	 * 1. Check Play Service
	 * 2. Show an error dialog if the error is recoverable, otherwise finish.
	 */
	private static boolean checkPlayServices(Activity activity) {
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
		// Any result other than SUCCESS returns false. A recoverable error gets a dialog; any
		// other error finishes the calling activity.
		if (resultCode != ConnectionResult.SUCCESS) {
			if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
				GooglePlayServicesUtil.getErrorDialog(resultCode, activity, 9000).show();
			} else {
				activity.finish();
			}
			return false;
		}
		return true;
	}

}
