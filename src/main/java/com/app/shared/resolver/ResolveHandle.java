/*
 * Handle for one resolve request that can be started and cancelled.
 */
package com.app.shared.resolver;

public interface ResolveHandle {

	void start();

	boolean cancel();
}
