/*
 * Reads a string resource by name from the app's package; identifier 0 means absent and yields the
 * default.
 */
package com.c.shared.compat;

import android.content.Context;

public class ResourceStrings {
	public static String getStringResource(Context context, String name, String defaultValue) {
		int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
		return (id != 0) ? context.getString(id) : defaultValue;
	}
}
