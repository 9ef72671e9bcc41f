/*
 * Process-wide table that answers which class should stand in for a requested activity or service.
 * initialize reads the app's declared activities and services into name sets, the register methods
 * add explicit name-to-name redirects, and the find methods resolve a name through lookup and then
 * load the class. Before initialize only explicit redirects resolve, since the name sets start
 * empty.
 */
package com.c.shared.compat;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

public class RedirectRegistry {
	private static RedirectRegistry instance = new RedirectRegistry();

	public static RedirectRegistry getInstance() {
		return instance;
	}

	private Context context;
	/**
	 * Extra regular expressions that admit components outside the app's package; may be null.
	 */
	private Pattern[] filters;

	private Set<String> activityNames = new HashSet<String>();
	private Set<String> serviceNames = new HashSet<String>();

	private Map<String,String> activityRedirects = new HashMap<String, String>();
	private Map<String,String> serviceRedirects = new HashMap<String, String>();
	
	private String lookup(Set<String> registry, Map<String, String> redirects, String className) {
		// An explicit redirect wins; otherwise a declared name resolves to itself and anything
		// else to null. After registerActivity("a.Main", "b.Main"), "a.Main" gives "b.Main"; a
		// declared "a.Other" gives "a.Other".
		String resolvedName = redirects.get(className);

		if (resolvedName == null) {
			resolvedName = (registry.contains(className) ? className : null);
		}

		return resolvedName;
	}
	
	// Names go into the given set; the returned map stays empty.
	private Map<String, String> collectNames(ComponentInfo[] components, Set<String> collection) {
		Map<String, String> map = new HashMap<String, String>();
		if (components != null)
			for (ComponentInfo component : components) {
				if (isRegistered(component)) collection.add(component.name);
		}

		return map;
	}

	// A component counts if it lives in the app's own package or matches one of the filters.
	private boolean isRegistered(ComponentInfo component) {
		// The trailing dot keeps package com.app from claiming com.application.X.
		boolean isRegistered =
			      (component.name.startsWith(component.packageName + "."));

		if (! isRegistered && filters != null) {
			for (Pattern pattern : filters) {
				// matches() requires the whole name to match, not a substring.
				if (pattern.matcher(component.name).matches()) {
					isRegistered = true;
					break;
				}
			}
		}
		
	    return isRegistered;
	}

	private void loadComponents() throws PackageManager.NameNotFoundException {
		// Throws if the app's own package cannot be found, which initialize passes on.
		PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES);
		
		// Results are added to the existing sets, so repeated initialize calls accumulate names.
		collectNames(info.activities, activityNames);
		collectNames(info.services, serviceNames);
	}

	public Class<? extends Activity> redirectActivity(Class<? extends Activity> activity) {
		return findActivityClass(activity.getName());
	}

	@SuppressWarnings("unchecked")
	public Class<? extends Activity> findActivityClass(String className) {
		Class<?> actClass = null;

		String resolvedName = findActivityName(className);
		
		if (resolvedName != null) {
			try {
				// The result stays null when the name is unresolved or the class fails to load.
				actClass = Class.forName(resolvedName);
			} catch (ClassNotFoundException e) {
			} catch (ClassCastException e) {}
		}

		return (Class<? extends Activity>) actClass;
	}

	public void initialize(Context context, Pattern[] filters) throws PackageManager.NameNotFoundException {
		// Must run before any lookup relies on declared names; the context is kept only for
		// loadComponents.
		this.context = context;
		this.filters = filters;
		loadComponents();
	}

	public void registerActivity(Class<? extends Activity> activity, Class<? extends Activity> redirect) {
		registerActivity(activity.getName(), redirect.getName());
	}

	public void registerActivity(String name, String redirectedName) {
		// A later registration for the same name replaces the earlier one, and redirects are not
		// checked against declared names.
		activityRedirects.put(name, redirectedName);
	}

	public Class<? extends Service> redirectService(Class<? extends Service> service) {
		return findServiceClass(service.getName());
	}

	public String findActivityName(String className) {
		return lookup(activityNames, activityRedirects, className);
	}

	public void registerService(Class<? extends Service> service, Class<? extends Service> redirect) {
		registerService(service.getName(), redirect.getName());
	}

	public void registerService(String name, String redirectedName) {
		serviceRedirects.put(name, redirectedName);
	}

	@SuppressWarnings("unchecked")
	public Class<? extends Service> findServiceClass(String className) {
		Class<?> serviceClass = null;

		// Same resolution as findActivityClass, using the service set and redirects.
		String resolvedName = findServiceName(className);

		if (resolvedName != null) {
			try {
				serviceClass = Class.forName(resolvedName);
			} catch (ClassNotFoundException e) {
			} catch (ClassCastException e) {}
		}

		return (Class<? extends Service>) serviceClass;
	}

	public String findServiceName(String className) {
		return lookup(serviceNames, serviceRedirects, className);
	}
}
