/*
 * Callbacks for a displayed Ad; each passes the Ad that raised it.
 */
package com.app.shared.compat.ads;

public interface AdDisplayListener
{
	void onClosed(Ad source);
	void onRendered(Ad source);
	void onApplicationExit(Ad source);
}
