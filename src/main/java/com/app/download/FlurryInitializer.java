/*
 * Holds its InstallTracker and the application context derived from the given Context.
 */
package com.app.download;

import android.content.Context;

class FlurryInitializer {

	final InstallTracker tracker;
	private Context appContext;
	FlurryInitializer(InstallTracker tracker, Context context) {
		this.tracker = tracker;
		this.appContext = context.getApplicationContext();
	}

}
