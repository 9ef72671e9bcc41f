// Stand-in for the AdColony SDK (not served by any registry): resume/pause of its activity hooks do nothing.
package com.jirbo.adcolony;

import android.app.Activity;

public final class AdColony {
	private AdColony() {
	}

	public static void resume(Activity activity) {
	}

	public static void pause() {
	}
}
