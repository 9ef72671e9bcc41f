package com.common.media;

import android.net.Uri;

/** A downloaded file as the media handler sees it. */
public interface MediaItem {
	String getContentType();

	String getMediaType();

	Uri getLocalUri();
}
