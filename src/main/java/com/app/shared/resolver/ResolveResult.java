/*
 * Outcome of one resolve: either an error with a code and message, or a success carrying the
 * stream URI, file names and extras, built only through the static factories.
 */
package com.app.shared.resolver;

import android.net.Uri;
import android.os.Bundle;

import java.io.File;

public class ResolveResult {

	private VideoHandler handler;
	private int errorCode;
	private String errorMessage;

	private Uri uri;
	private String fileName;
	private String defaultFileName;
	private Bundle extras;

	private ResolveResult() {
		// restricts direct instantiation
	}

	private ResolveResult(VideoHandler handler, int errorCode, String errorMessage) {
		this.handler = handler;
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}

	private ResolveResult(VideoHandler handler, Uri uri, String fileName, String defaultFileName, Bundle extras) {
		this.handler = handler;
		this.uri = uri;
		this.fileName = sanitizeFileName(fileName);
		this.defaultFileName = sanitizeFileName(defaultFileName);
		// Success results always have a non-null extras bundle.
		this.extras = extras != null ? extras : new Bundle();
	}

	public static ResolveResult error(VideoHandler handler, int code, String message) {
		return new ResolveResult(handler, code, message);
	}

	public static ResolveResult success(VideoHandler handler, Uri uri, String fileName, String defaultFileName, Bundle extras) {
		return new ResolveResult(handler, uri, fileName, defaultFileName, extras);
	}

	/**
	 * Replaces slashes with dashes, then keeps only the last path component, so a title like "a/b"
	 * becomes "a-b" rather than a path; null passes through unchanged.
	 */
	private String sanitizeFileName(String fileName) {
		String defaultFileName = fileName;
		if (defaultFileName != null) {
			defaultFileName = defaultFileName.replace('/', '-');
			defaultFileName = new File(defaultFileName).getName();
		}
		return defaultFileName;
	}

	public Uri getUri() {
		return uri;
	}

	public String getFileName() {
		return fileName;
	}

	public String getDefaultFileName() {
		return defaultFileName;
	}
}
