/*
 * Extracts a site video id from a URI, or null.
 */
package com.app.shared.resolver;

import android.net.Uri;

public interface VideoIdExtractor {
	String getVideoId(Uri videoUri);
}
