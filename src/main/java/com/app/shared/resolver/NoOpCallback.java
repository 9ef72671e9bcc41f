/*
 * Value callback that ignores every value; it keeps the registry passed at construction.
 */
package com.app.shared.resolver;

import android.webkit.ValueCallback;

class NoOpCallback implements ValueCallback<Object> {

	final ResolverRegistry registry;

	NoOpCallback(ResolverRegistry registry) {
		this.registry = registry;
	}

	@Override
	public void onReceiveValue(Object o) {
	}
}
