/*
 * Maps a short class name to stand in for a given activity or service class.
 */
package com.c.shared.compat;

import android.app.Activity;
import android.app.Service;

public interface ClassRedirector {
	void mapActivity(String name, Class<? extends Activity> activity);
	void mapService(String name, Class<? extends Service> service);
}
