/*
 * Reports registration results as local broadcasts: "push.action.registration" carries the GCM
 * token and SNS endpoint ARN, and "push.action.registrationError" carries the error text. Only
 * receivers registered with LocalBroadcastManager in this process get them.
 */
package common.awssnspush.util;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import common.awssnspush.OnRegistrationListener;

public class DefaultOnRegistrationListener implements OnRegistrationListener {

    private Context context;

    public DefaultOnRegistrationListener(Context context) {
        this.context = context;
    }

    @Override
    public void onRegistrationFailed(Exception e) {

        final Intent intent = new Intent("push.action.registrationError");
        // Only the toString text is sent, so receivers get no stack trace.
        intent.putExtra("error", e.toString());
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

    }

    @Override
    public void onRegistered(String gcmToken, String snsEndpointArn) {
        final Intent intent = new Intent("push.action.registration");
        intent.putExtra("gcmToken", gcmToken);
        intent.putExtra("snsEndpoint", snsEndpointArn);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

}
