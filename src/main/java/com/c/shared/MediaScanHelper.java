/*
 * Runs the platform media scanner over files one at a time, reporting each result to an optional
 * callback.
 */
package com.c.shared;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

public class MediaScanHelper {
	public static void scanFile(Context context, String path, String mimetype, ScanCallback callback) {
		scanFiles(context, new String[] {path}, new String[] {mimetype}, callback);
	}

	// Scans the paths one after another, disconnecting after the last one.
	private static void scanFiles(Context context, final String[] paths, final String[] mimetypes, final ScanCallback callback) {
		// For two paths: connecting scans the first, its completion reports and scans the second,
		// and the second completion finds index 2 and disconnects.
		ScannerConnection connection = new ScannerConnection() {
			private int index = 0;

			private void scanNext() {
				if (index >= paths.length) {
					scanner.disconnect();
					return;
				}

				String path = paths[index];
				// A non-null mimetypes array must be at least as long as paths.
				String type = (mimetypes != null ? mimetypes[index] : null);
				++index;

				scanner.scanFile(path, type);
			}

			@Override public void onMediaScannerConnected() {
				scanNext();
			}

			@Override public void onScanCompleted(String path, Uri uri) {
				if (callback != null) callback.onScanned(path, uri);
				scanNext();
			}
		};

		connection.scanner = new MediaScannerConnection(context, connection);
		connection.scanner.connect();
	}
}
