/*
 * Boolean flag stored with a version number in a named private preferences file, cleared once the
 * app's version code passes the stored one.
 */
package com.c.shared.compat;

import android.content.Context;
import android.content.SharedPreferences;

import com.c.appsupport.AppVersions;

public class VersionFlag {
	private String prefsName;
	private Context context;

	public VersionFlag(Context c, String name) {
		context = c;
		prefsName = name;
	}

	private SharedPreferences prefs() {
		return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
	}

	public void resetIfOutdated(int versionCode) {
		// setFlag(true, 5) survives version 5 but is cleared at 6; setFlag(true) stores version 0,
		// so any positive version code clears it.
		if (isFlagSet() && prefs().getInt("version", 0) < versionCode) {
			setFlag(false);
		}
	}

	public void setFlag(boolean newFlag) {
		setFlag(newFlag, 0);
	}

	public void setFlag(boolean newFlag, int version) {
		prefs().edit().putBoolean("flag", newFlag).putInt("version", version).commit();
	}

	public boolean isFlagSet() {
		return prefs().getBoolean("flag", false);
	}

	public void updateFlag() {
		resetIfOutdated(AppVersions.getVersionCode(context));
	}
}
