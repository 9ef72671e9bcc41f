/*
 * Wraps one resolve request. The constructor asks the VideoHandler to resolve the uri and keeps
 * the returned handle; start begins the request and stop cancels it. Results reach the callback
 * through a VideoUriListener.
 */
package com.valrerex.app.video;

import android.net.Uri;

import com.app.shared.resolver.HandlerOptions;
import com.app.shared.resolver.ResolveHandle;
import com.app.shared.resolver.VideoHandler;

public class VideoSession implements PlaybackSession {

	private VideoSession() {
	}

	public VideoSession(VideoHandler videoHandler, Uri uri, HandlerOptions options, VideoReadyCallback callback) {
		resolveHandle = videoHandler.resolve(uri, options, new VideoUriListener(this, callback));
	}

	private ResolveHandle resolveHandle;

	@Override
	public void start() {
		resolveHandle.start();
	}

	@Override
	public boolean isSeekable() {
		// Always reports seekable, whatever was resolved.
		return true;
	}

	@Override
	public void stop() {
		resolveHandle.cancel();
	}
}
