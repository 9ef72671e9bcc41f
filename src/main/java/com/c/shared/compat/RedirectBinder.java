/*
 * Registers redirects by resolving short names under a fixed package prefix, loading that class
 * and recording the mapping in a RedirectRegistry.
 */
package com.c.shared.compat;

import android.app.Activity;
import android.app.Service;

class RedirectBinder implements ClassRedirector {
	private String packagePrefix;
	private RedirectRegistry registry;

	@SuppressWarnings("unused") private RedirectBinder() {}

	RedirectBinder(RedirectRegistry registry, String packagePrefix) {
		this.registry = registry;
		// Ensures exactly one dot joins prefix and name: "com.x" and "com.x." both turn "Main"
		// into "com.x.Main".
		this.packagePrefix = ! packagePrefix.endsWith(".") ? packagePrefix + "." : packagePrefix;
	}

	private Class<?> resolveClass(@SuppressWarnings("unused") Class<? extends Object> is, String name) {
		String className = packagePrefix + name;
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			// A missing class stops registration with an unchecked exception naming the full class
			// name.
			throw new RuntimeException("Class not found: " + className);
		}
	}

	private void throwWrongType(String typeName, Class<?> clazz) {
		throw new RuntimeException("Class is not a " + typeName + ": " + clazz.getName());
	}

	@SuppressWarnings("unchecked")
	@Override public void mapActivity(String name, Class<? extends Activity> activity) {
		// The loaded class is cast unchecked; a ClassCastException during registration is rethrown
		// as a RuntimeException saying the class is not an Activity.
		Class<? extends Activity> redirect = (Class<? extends Activity>) resolveClass(activity, name);
		try {
			registry.registerActivity(activity, redirect);
		} catch (ClassCastException e) {
			throwWrongType("Activity", redirect);
		}
	}

	@SuppressWarnings("unchecked")
	@Override public void mapService(String name, Class<? extends Service> service) {
		Class<? extends Service> redirect = (Class<? extends Service>) resolveClass(service, name);
		try {
			registry.registerService(service, redirect);
		} catch (ClassCastException e) {
			throwWrongType("Service", redirect);
		}
	}
}
