/*
 * Sends each message first to the built-in DefaultPushMessageUtil. Only if that declines does it
 * go to the extra listeners, in list order, until one returns true.
 */
package common.awssnspush.util;

import android.content.Context;
import android.os.Bundle;

import common.awssnspush.OnMessageReceivedListener;
import common.awssnspush.gcm.GcmUtil;
import common.awssnspush.gcm.GcmUtilFactory;

import java.util.List;

public class ReceivedMessageHandler {

    private OnMessageReceivedListener messageListener;

    private List<OnMessageReceivedListener> extraListeners;

    public ReceivedMessageHandler(Context context,
            List<OnMessageReceivedListener> extraListeners) {
        // Each handler builds its own GcmUtil and display helpers from the context and the
        // sender-ID resource.
        GcmUtil gcmUtil = GcmUtilFactory.create(context);

        messageListener =
                new DefaultOnMessageReceivedListener(
                        new DefaultPushMessageUtil(context, gcmUtil));
        // Keeps a reference to the list, not a copy, so listeners added to the holder later are
        // called too.
        this.extraListeners = extraListeners;
    }

    public void handleMessage(String from, Bundle data) {

        // messageListener is the default message handler.
        // The extra listeners are not called if messageListener returns true in onMessageReceived.
        final boolean gotResponse = messageListener.onMessageReceived(from, data);
        if (!gotResponse && extraListeners != null) {
            for (OnMessageReceivedListener listener : extraListeners) {
                final boolean res = listener.onMessageReceived(from, data);
                if (res == true) {
                    break;
                }
            }
        }
    }

}
