/*
 * Per-call switches from BaseApp.getFeatures; SettingsActivity inflates each extraPreferences
 * resource.
 */
package com.app.download;

public class FeatureFlags {

	public boolean adlessEnabled;
	public int[] extraPreferences;

	public FeatureFlags() {
		extraPreferences = new int[0];
	}

}
