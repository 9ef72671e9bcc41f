/*
 * Receives the resolved video address, which may be null, and its MIME type.
 */
package com.valrerex.app.video;

public interface VideoReadyCallback {
	void onVideoReady(String videoUrl, String mimeType);
}
