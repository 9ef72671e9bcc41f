/*
 * Creates sessions for the uris it supports and is stored in the registry under its key.
 */
package com.valrerex.app.video;

import android.net.Uri;

public interface VideoSessionFactory {
	PlaybackSession createSession(Uri uri, VideoReadyCallback callback);

	String getKey();

	boolean supports(Uri uri);
}
