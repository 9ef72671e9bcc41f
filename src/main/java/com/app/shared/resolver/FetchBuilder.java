/*
 * Builds a single HTTP GET for a URI with default headers and client, and turns it into a Transfer
 * that passes the body, capped at maxBytes, to a callback.
 */
package com.app.shared.resolver;

import android.net.Uri;
import android.webkit.ValueCallback;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

public class FetchBuilder {

	private Uri uri;
	private RequestHeaders headers = HttpUtils.defaultHeaders();
	private HttpClient client = HttpUtils.defaultClient();
	private long maxBytes = 4 * 1024 * 1024; // 4 MiB

	@SuppressWarnings("unused")
	private FetchBuilder() {
		// prevent the default constructor
	}

	public FetchBuilder(Uri uri) {
		setUri(uri);
	}

	public Transfer execute(ValueCallback<byte[]> callback) {
		HttpGet request = HttpUtils.createRequest(uri, headers);
		return HttpUtils.startTransfer(client, request, maxBytes, callback);
	}

	/**
	 * Returns this so calls can be chained.
	 */
	public FetchBuilder setUri(Uri uri) {
		this.uri = uri;
		return this;
	}
}
