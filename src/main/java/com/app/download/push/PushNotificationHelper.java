/*
 * Starts push registration for the given activity through the PushNotification library.
 */
package com.app.download.push;

import android.app.Activity;

import common.awssnspush.PushNotification;

public class PushNotificationHelper {

    public static void registerActivity(Activity activity) {
        PushNotification.startRegistration(activity);
    }
}
