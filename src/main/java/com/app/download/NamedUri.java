package com.app.download;

import android.net.Uri;

class NamedUri {
	String name;
	Uri uri;
	NamedUri(String name, Uri uri) {
		this.name = name;
		this.uri = uri;
	}
}
