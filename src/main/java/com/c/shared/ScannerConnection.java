/*
 * Scanner client holding its connection, assigned after construction since the connection takes
 * the client.
 */
package com.c.shared;

import android.media.MediaScannerConnection;
import android.media.MediaScannerConnection.MediaScannerConnectionClient;

abstract class ScannerConnection implements MediaScannerConnectionClient {
	public MediaScannerConnection scanner;
}
