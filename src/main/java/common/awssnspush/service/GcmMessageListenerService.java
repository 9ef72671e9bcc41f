/*
 * Receives live GCM messages and passes each one to a ReceivedMessageHandler. The handler is built
 * in onCreate with the shared extra listeners and dropped in onDestroy, so messages are handled
 * only between those two callbacks.
 */
package common.awssnspush.service;

import android.os.Bundle;

import com.google.android.gms.gcm.GcmListenerService;

import common.awssnspush.util.ExtraListenerHolder;
import common.awssnspush.util.ReceivedMessageHandler;

public class GcmMessageListenerService extends GcmListenerService {

    private ReceivedMessageHandler messageHandler;

    @Override
    public void onCreate() {
        super.onCreate();

        messageHandler =
                new ReceivedMessageHandler(getApplicationContext(),
                                           ExtraListenerHolder.getInstance().messageListeners);
    }

    @Override
    public void onDestroy() {
        messageHandler = null;
        super.onDestroy();
    }

    @Override
    public void onMessageReceived(String from, Bundle data) {
        super.onMessageReceived(from, data);
        messageHandler.handleMessage(from, data);
    }

}
