// Stand-in for Google Play services GcmNetworkManager (not served by any registry): a task's extras.
package com.google.android.gms.gcm;

import android.os.Bundle;

public class TaskParams {
	private final Bundle extras;

	public TaskParams(Bundle extras) {
		this.extras = extras;
	}

	public Bundle getExtras() {
		return extras;
	}
}
