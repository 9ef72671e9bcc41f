/*
 * Process-wide singleton whose public, mutable lists hold extra registration and message
 * listeners. Both message services read messageListeners when they build their handlers.
 */
package common.awssnspush.util;

import common.awssnspush.OnMessageReceivedListener;
import common.awssnspush.OnRegistrationListener;

import java.util.ArrayList;
import java.util.List;

public class ExtraListenerHolder {

    private static final ExtraListenerHolder INSTANCE = new ExtraListenerHolder();

    public static ExtraListenerHolder getInstance() {
        return INSTANCE;
    }

    // reg
    public List<OnRegistrationListener> registrationListeners = new ArrayList<OnRegistrationListener>();

    // message
    public List<OnMessageReceivedListener> messageListeners = new ArrayList<OnMessageReceivedListener>();


}
