/*
 * Wraps a GCM sender ID and context to fetch the instance-ID token and to queue persisted one-off
 * GcmNetworkManager tasks that redeliver a message to GcmMessageTaskService later. scheduleOneOff
 * turns an absolute time into a relative window and stores the sender under "push__from" in a copy
 * of the extras, which getSender reads back when the task runs.
 */
package common.awssnspush.gcm;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.gcm.GcmNetworkManager;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.gcm.OneoffTask;
import com.google.android.gms.iid.InstanceID;

import common.awssnspush.service.GcmMessageTaskService;
import common.awssnspush.util.GcmSupport;

import java.io.IOException;
import java.util.Locale;

public class GcmUtil implements GcmSupport {

    private Context appContext;
    private String senderId;

    public GcmUtil(Context appContext, String senderId) {
        this.appContext = appContext;
        this.senderId = senderId;
    }

    /**
     * Copies the extras first, so the caller's Bundle does not gain the sender key.
     */
    private Bundle createExtras(String sender, Bundle extras) {
        Bundle result = new Bundle(extras);
        result.putString("push__from", sender);
        return result;
    }

    public static String getSender(Bundle extra) {
        return extra.getString("push__from");
    }

    public static Bundle asExtras(Bundle extra) {
        return extra;
    }

    /**
     * Sums hashes of the sender and each key=value pair, so key order does not change the result;
     * the same message for the same time always gets the same tag.
     */
    private String buildTag(String sender, Bundle extras, long scheduledTime) {
        int hash = String.valueOf(sender).hashCode();
        for (String key : extras.keySet()) hash += (key + "=" + extras.get(key)).hashCode();
        return String.format(Locale.ENGLISH, "oneoff|%s|%x", scheduledTime, hash);
    }

    @Override
    public String getToken() throws IOException {
        return InstanceID.getInstance(appContext).getToken(getSenderId(), GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
    }

    public void scheduleOneOff(String sender, Bundle extras, long scheduledTime) {
        // Example: a time 65,500 ms ahead truncates to 65 s, giving a 65–75 s window; a past time
        // clamps to 0–10 s.
        long seconds = (scheduledTime - System.currentTimeMillis()) / 1000;
        seconds = Math.max(0L, seconds);
        OneoffTask task = new OneoffTask.Builder()
                .setService(GcmMessageTaskService.class)
                .setTag(buildTag(sender, extras, scheduledTime))

                // execution window is relative to now, in seconds
                .setExecutionWindow(seconds, seconds + 10)

                .setRequiredNetwork(2)
                .setRequiresCharging(false)
                .setPersisted(true)
                .setExtras(createExtras(sender, extras))
                .build();

        GcmNetworkManager.getInstance(this.appContext).schedule(task);
    }

    public String getSenderId() {
        return senderId;
    }
}
