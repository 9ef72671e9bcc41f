/*
 * Adapts DefaultPushMessageUtil to the listener interface. A true result tells
 * ReceivedMessageHandler to skip the extra listeners.
 */
package common.awssnspush.util;

import android.os.Bundle;

import common.awssnspush.OnMessageReceivedListener;

public class DefaultOnMessageReceivedListener implements OnMessageReceivedListener {

    private DefaultPushMessageUtil pushUtil;

    public DefaultOnMessageReceivedListener(DefaultPushMessageUtil pushUtil) {
        this.pushUtil = pushUtil;
    }

    @Override
    public boolean onMessageReceived(String from, Bundle data) {
        return pushUtil.handleMessage(from, data);
    }
}
