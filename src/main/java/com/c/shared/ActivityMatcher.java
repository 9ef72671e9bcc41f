/*
 * Decides which resolved activities a LauncherResolver counts; non-matching ones are skipped.
 */
package com.c.shared;

import android.content.pm.ActivityInfo;

public interface ActivityMatcher {
	public boolean matches(ActivityInfo activity);
}
