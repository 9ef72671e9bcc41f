// Stand-in for Google Play services InstanceID (not served by any registry): hands back a token made from an
// id kept per install (in the app's preferences), the sender and the scope, so it is stable per install.
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.io.IOException;
import java.util.UUID;

public class InstanceID {
	private static final String PREFS = "com.google.android.gms.iid";

	private final Context context;

	private InstanceID(Context context) {
		this.context = context;
	}

	public static InstanceID getInstance(Context context) {
		return new InstanceID(context.getApplicationContext());
	}

	private String getId() {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String id = prefs.getString("id", null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			prefs.edit().putString("id", id).commit();
		}
		return id;
	}

	public String getToken(String authorizedEntity, String scope, Bundle options) throws IOException {
		return getId() + ":" + scope + ":" + authorizedEntity;
	}
}
