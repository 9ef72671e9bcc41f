package common.awssnspush.util;

import android.content.Context;
import android.content.Intent;
import android.support.v4.b.w;

import common.awssnspush.OnRegistrationListener;

public class DefaultOnRegistrationListener implements OnRegistrationListener {

    private Context context;

    public DefaultOnRegistrationListener(Context context) {
        this.context = context;
    }

    @Override
    public void onRegistrationFailed(Exception e) {

        final Intent intent = new Intent("push.action.registrationError");
        intent.putExtra("error", e.toString());
        w.a(context).a(intent);

    }

    @Override
    public void onRegistered(String gcmToken, String snsEndpointArn) {
        final Intent intent = new Intent("push.action.registration");
        intent.putExtra("gcmToken", gcmToken);
        intent.putExtra("snsEndpoint", snsEndpointArn);
        w.a(context).a(intent);
    }

}
