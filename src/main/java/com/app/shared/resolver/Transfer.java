/*
 * A data transfer that is created first, then started or cancelled.
 */
package com.app.shared.resolver;

public interface Transfer {
	void start();
	void cancel();
}
