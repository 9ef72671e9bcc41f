/*
 * Receives the config body from the transfer, parses it through the extractor and delivers the
 * result to the future control.
 */
package com.app.shared.resolver;

import android.webkit.ValueCallback;

import com.c.shared.resolve.future.FutureControl;

class VimeoResponseCallback implements ValueCallback<byte[]> {

	final VimeoExtractor extractor;
	final FutureControl callback;

	VimeoResponseCallback(VimeoExtractor extractor, FutureControl callback) {
		this.extractor = extractor;
		this.callback = callback;
	}

	public void handleBody(byte[] body) {
		// Clears the canceller first so the finished transfer is no longer targeted by
		// cancellation.
		callback.setCanceller(null);
		// A null body becomes "", which parseJson reports as a parse failure.
		String content = body == null ? "" : new String(body);
		ResolveResult result = extractor.parseJson(content);
		callback.asCallback().onResult(result);
	}

	@Override
	public void onReceiveValue(byte[] value) {
		handleBody(value);
	}
}
