/*
 * When the instance-ID token is refreshed, starts the registration service with its refresh action
 * so the registration is redone.
 */
package common.awssnspush.service;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;

public class GcmInstanceIdListenerService extends InstanceIDListenerService {

    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();

        // request the registration again with the refresh action
        Intent intent = GcmRegistrationIntentService.createRefreshIntent(this);
        startService(intent);
    }
}
