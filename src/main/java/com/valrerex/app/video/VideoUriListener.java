/*
 * Passes a resolver result on to VideoReadyCallback: the resolved uri as a string, or null when
 * the result has no uri, always paired with the MIME type "video/mp4".
 */
package com.valrerex.app.video;

import android.net.Uri;

import com.app.shared.resolver.ResolveResult;
import com.app.shared.resolver.ResultListener;

class VideoUriListener implements ResultListener {

	final VideoSession outer;
	final VideoReadyCallback callback;

	VideoUriListener(VideoSession outer, VideoReadyCallback callback) {
		this.outer = outer;
		this.callback = callback;
	}

	@Override
	public void onResult(ResolveResult resolveResult) {
		Uri videoUri = resolveResult.getUri();
		callback.onVideoReady(videoUri == null ? null : videoUri.toString(), "video/mp4");
	}
}
