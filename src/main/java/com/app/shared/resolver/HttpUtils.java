package com.app.shared.resolver;

import android.net.Uri;
import android.webkit.ValueCallback;

import com.c.shared.http.CompletionListener;
import com.c.shared.http.HttpLoaderBuilder;
import com.c.shared.http.HttpRequestHandler;

import java.io.IOException;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

class HttpUtils {

	static final String DEFAULT_USER_AGENT = "Mozilla/5.0 (Linux; Android 4.4; Nexus 5) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/33.0 Mobile Safari/537.36";

	static RequestHeaders defaultHeaders() {
		RequestHeaders headers = new RequestHeaders();
		headers.userAgent = DEFAULT_USER_AGENT;
		return headers;
	}

	static HttpClient defaultClient() {
		return new DefaultHttpClient();
	}

	static HttpGet createRequest(Uri uri, RequestHeaders headers) {
		HttpGet request = new HttpGet(uri.toString());
		if (headers.userAgent != null) {
			request.setHeader("User-Agent", headers.userAgent);
		}
		if (headers.referer != null) {
			request.setHeader("Referer", headers.referer);
		}
		return request;
	}

	// blocking: the body as text, or "" when the request fails
	static String readBody(HttpGet request) {
		try {
			return EntityUtils.toString(defaultClient().execute(request).getEntity(), "UTF-8");
		}
		catch (IOException e) {
			return "";
		}
	}

	// the callback gets the body, or null when the request fails or the body exceeds maxBytes
	static Transfer startTransfer(HttpClient client, HttpGet request, long maxBytes, final ValueCallback<byte[]> callback) {
		final HttpRequestHandler handler = new HttpRequestHandler(new HttpLoaderBuilder().setClient(client), request,
				new CompletionListener() {
					@Override
					public void onComplete(HttpRequestHandler handler, boolean success) {
						callback.onReceiveValue(success ? handler.getBytes() : null);
					}
				});
		handler.setMaxBytes(maxBytes);
		return new Transfer() {
			@Override
			public void start() {
				handler.start();
			}

			@Override
			public void cancel() {
				handler.cancel();
			}
		};
	}
}
