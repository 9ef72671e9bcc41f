package com.app.shared.compat.flurry.ads;

import android.content.Context;
import android.text.TextUtils;

import com.c.shared.compat.ResourceStrings;

/**
 * Encapsulates naming conventions for generating default ad space names.
 */
public class AdSpaceNames {
	/**
	 * Constructs the exit space name.
	 * 
	 * @param context A context for resolving string resources.
	 * @return the exit space name, may be null
	 */
	public static String getExitSpaceName(Context context) {
		// Resource flurry_adspace_exit, else the package name plus ".exit", e.g.
		// "com.example.game.exit".
		return getSpaceName(context, "_exit", ".exit");
	}

	/**
	 * Null when the context or its package name is null.
	 */
	public static String getPackageSpaceName(Context context, String suffix) {
		if (context == null) {
			return null;
		}
		String packageName = context.getPackageName();
		if (packageName == null) {
			return null;
		}
		return packageName + suffix;
	}

	public static String getSpaceName(Context context, String suffix, String defaultSuffix) {
		if (context == null) {
			return null;
		}
		// Looks up "flurry_adspace" + suffix; an empty or missing resource falls back to the
		// package name plus defaultSuffix.
		String spaceName = ResourceStrings.getStringResource(context, "flurry_adspace" + suffix, null);
		if (TextUtils.isEmpty(spaceName)) {
			spaceName = getPackageSpaceName(context, defaultSuffix);
		}
		return spaceName;
	}

	/**
	 * Fetches the resource for the splash space name and returns it if it has
	 * been specified, otherwise a name derived from the package name.
	 * 
	 * @param context A context for resolving string resources.
	 * @return the splash space name, may be null
	 */
	public static String getSplashSpaceName(Context context) {
		// The resource suffix is "_back" while the fallback suffix is ".splash".
		return getSpaceName(context, "_back", ".splash");
	}
}
