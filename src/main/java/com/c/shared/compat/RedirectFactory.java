/*
 * Static entry points: bind returns a ClassRedirector writing into a given registry, while the
 * resolve methods consult the process-wide RedirectRegistry singleton, which may differ from a
 * registry passed to bind.
 */
package com.c.shared.compat;

import android.app.Activity;
import android.app.Service;

public class RedirectFactory {
	public static final ClassRedirector bind(RedirectRegistry registry, String packagePrefix) {
		return new RedirectBinder(registry, packagePrefix);
	}

	public static final Class<? extends Activity> resolveActivityClass(Class<? extends Activity> activity) {
		return RedirectRegistry.getInstance().redirectActivity(activity);
	}

	public static final Class<? extends Service> resolveServiceClass(Class<? extends Service> service) {
		return RedirectRegistry.getInstance().redirectService(service);
	}
}
