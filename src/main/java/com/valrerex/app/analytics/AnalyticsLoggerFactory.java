/*
 * Builds a VersionFlag for the given context with the string "acclog".
 */
package com.valrerex.app.analytics;

import android.content.Context;

import com.c.shared.compat.VersionFlag;

public class AnalyticsLoggerFactory {

	public static VersionFlag createLogger(Context context) {
		return new VersionFlag(context, "acclog");
	}
}
