package com.common.media;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

/**
 * Opens a saved file with the app that views its type (the content type, else the one of its file name,
 * else the kind of its folder): packages are installed, audio and video played.
 */
public class DefaultMediaHandler implements MediaHandler {
	private static final String PACKAGE_TYPE = "application/vnd.android.package-archive";
	private static final Uri FILES = MediaStore.Files.getContentUri("external");

	private final Context context;

	public DefaultMediaHandler(Context context) {
		this.context = context;
	}

	// The media store's content Uri of the file (DownloadService scans each finished download), else its file Uri:
	// Android 7+ refuses to hand a file Uri to another app.
	private Uri uriOf(MediaItem item) {
		Uri fileUri = item.getLocalUri();
		Cursor cursor = context.getContentResolver().query(FILES, new String[] { MediaStore.MediaColumns._ID },
				MediaStore.MediaColumns.DATA + "=?", new String[] { fileUri.getPath() }, null);
		if (cursor == null) {
			return fileUri;
		}
		try {
			return cursor.moveToFirst() ? ContentUris.withAppendedId(FILES, cursor.getLong(0)) : fileUri;
		} finally {
			cursor.close();
		}
	}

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
		intent.setDataAndType(uriOf(item), type);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		return intent;
	}
}
