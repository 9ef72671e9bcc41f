// Stand-in for Google Play services (not served by any registry): the availability result code.
package com.google.android.gms.common;

public final class ConnectionResult {
	public static final int SUCCESS = 0;

	private ConnectionResult() {
	}
}
