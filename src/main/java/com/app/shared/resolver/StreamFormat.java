/*
 * A format label paired with its stream URL; toBundle packs both for the available-formats list in
 * result extras.
 */
package com.app.shared.resolver;

import android.os.Bundle;

public class StreamFormat {

	public final String format;
	public final String url;

	StreamFormat(String format, String url) {
		this.format = format;
		this.url = url;
	}

	final Bundle toBundle() {
		Bundle bundle = new Bundle();
		bundle.putString("format", this.format);
		bundle.putString("formats", this.url);
		return bundle;
	}
}
