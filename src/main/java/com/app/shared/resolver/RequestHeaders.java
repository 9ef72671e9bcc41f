package com.app.shared.resolver;

public class RequestHeaders {

	/**
	 * Both fields may be null; the copy constructor copies them as they are.
	 */
	public String userAgent;
	public String referer;

	@SuppressWarnings("unused")
	RequestHeaders() {
		// prevent external instance creation
	}

	public RequestHeaders(RequestHeaders headers) {
		// used to create a new instance from the predefined headers
		this.userAgent = headers.userAgent;
		this.referer = headers.referer;
	}
}
