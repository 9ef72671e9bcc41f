package com.common.media;

import android.content.Intent;

/** Decides how a finished download is opened: its action name and the intent that opens it. */
public interface MediaHandler {
	boolean canOpen(MediaItem item);

	String getOpenAction(MediaItem item);

	Intent getOpenIntent(MediaItem item);
}
