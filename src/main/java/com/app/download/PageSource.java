package com.app.download;

import android.net.Uri;

class PageSource {
	String html;
	Uri uri;
	PageSource(String html, Uri uri) {
		this.html = html;
		this.uri = uri;
	}
}
