/*
 * Predicate deciding whether an HTTP response counts as valid.
 */
package com.app.shared.resolver;

import org.apache.http.HttpResponse;

public interface ResponseChecker {
	boolean isValid(HttpResponse response);
}
