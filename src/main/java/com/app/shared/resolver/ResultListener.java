/*
 * Receives the result of one resolve request.
 */
package com.app.shared.resolver;

public interface ResultListener {
	void onResult(ResolveResult result);
}
