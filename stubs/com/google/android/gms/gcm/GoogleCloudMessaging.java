// Stand-in for Google Play services GCM (not served by any registry): the token scope constant.
package com.google.android.gms.gcm;

public final class GoogleCloudMessaging {
	public static final String INSTANCE_ID_SCOPE = "GCM";

	private GoogleCloudMessaging() {
	}
}
