// Stand-in for Google Play services GcmNetworkManager (not served by any registry): schedule() waits until the
// task's window opens (a main-thread Handler; the process must live that long), then starts the app's
// GcmTaskService with the task's extras, so the task runs through its onRunTask.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class GcmNetworkManager {
	public static final int RESULT_SUCCESS = 0;

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());

	private GcmNetworkManager(Context context) {
		this.context = context;
	}

	public static GcmNetworkManager getInstance(Context context) {
		return new GcmNetworkManager(context.getApplicationContext());
	}

	public void schedule(OneoffTask task) {
		final Intent intent = new Intent(GcmTaskService.SERVICE_ACTION_EXECUTE_TASK)
				.setClass(context, task.service);
		if (task.extras != null) {
			intent.putExtra(GcmTaskService.EXTRA_EXTRAS, task.extras);
		}
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				context.startService(intent);
			}
		}, task.windowStartSeconds * 1000L);
	}
}
