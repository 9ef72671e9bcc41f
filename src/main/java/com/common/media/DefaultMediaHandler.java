package com.common.media;

import android.content.Intent;
import android.webkit.MimeTypeMap;

/**
 * Opens a saved file with the app that views its type (the content type, else the one of its file name,
 * else the kind of its folder): packages are installed, audio and video played.
 */
public class DefaultMediaHandler implements MediaHandler {
	private static final String PACKAGE_TYPE = "application/vnd.android.package-archive";

	private String typeOf(MediaItem item) {
		String type = item.getContentType();
		if (type == null) {
			String extension = MimeTypeMap.getFileExtensionFromUrl(item.getLocalUri().toString());
			type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
		}
		if (type == null && "Movies".equals(item.getMediaType())) {
			type = "video/*";
		} else if (type == null && "Pictures".equals(item.getMediaType())) {
			type = "image/*";
		}
		return type;
	}

	@Override
	public boolean canOpen(MediaItem item) {
		return typeOf(item) != null;
	}

	@Override
	public String getOpenAction(MediaItem item) {
		String type = typeOf(item);
		if (PACKAGE_TYPE.equals(type)) {
			return "install";
		}
		if (type != null && (type.startsWith("video/") || type.startsWith("audio/"))) {
			return "play";
		}
		return "open";
	}

	@Override
	public Intent getOpenIntent(MediaItem item) {
		String type = typeOf(item);
		if (type == null) {
			return null;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(item.getLocalUri(), type);
		return intent;
	}
}
