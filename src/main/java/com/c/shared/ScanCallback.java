/*
 * Receives each scanned path and the content URI the scanner reported.
 */
package com.c.shared;

import android.net.Uri;

public interface ScanCallback {
	void onScanned(String path, Uri uri);
}
