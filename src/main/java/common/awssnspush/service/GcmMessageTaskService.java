/*
 * Runs the one-off tasks that GcmUtil.scheduleOneOff queues for delayed messages. It reads the
 * sender back from the task extras and sends it, with the extras, through the same
 * ReceivedMessageHandler chain as a live message. The handler lives from onCreate to onDestroy.
 */
package common.awssnspush.service;

import android.os.Bundle;

import com.google.android.gms.gcm.GcmNetworkManager;
import com.google.android.gms.gcm.GcmTaskService;
import com.google.android.gms.gcm.TaskParams;

import common.awssnspush.gcm.GcmUtil;
import common.awssnspush.util.ExtraListenerHolder;
import common.awssnspush.util.Logger;
import common.awssnspush.util.ReceivedMessageHandler;

public class GcmMessageTaskService extends GcmTaskService {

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
    public int onRunTask(TaskParams params) {
        Bundle extras = params.getExtras();
        Logger.d("thread=%s", Thread.currentThread());
        Logger.d("extras=%s", extras);
        messageHandler.handleMessage(GcmUtil.getSender(extras), GcmUtil.asExtras(extras));
        // Success is reported whatever the handlers returned, so the task is not rescheduled.
        return GcmNetworkManager.RESULT_SUCCESS;
    }
}
