// Stand-in for Google Play services GcmNetworkManager (not served by any registry): a real Service that runs
// each task intent that GcmNetworkManager sends (action ACTION_TASK_READY) through onRunTask on a worker thread.
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public abstract class GcmTaskService extends Service {
	public static final String SERVICE_ACTION_EXECUTE_TASK = "com.google.android.gms.gcm.ACTION_TASK_READY";
	static final String EXTRA_EXTRAS = "extras";

	public abstract int onRunTask(TaskParams params);

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		if (intent == null || !SERVICE_ACTION_EXECUTE_TASK.equals(intent.getAction())) {
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		Bundle extras = intent.getBundleExtra(EXTRA_EXTRAS);
		final TaskParams params = new TaskParams(extras != null ? extras : new Bundle());
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					onRunTask(params);
				} finally {
					stopSelf(startId);
				}
			}
		}).start();
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
