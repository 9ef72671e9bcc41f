/*
 * Ad slot as AdManager sees it: readiness, emptiness, showing, cancelling.
 */
package com.app.shared.compat.manager;

public interface ManagedAd {
	boolean isReady();
	void show(AdListener listener);
	boolean isEmpty();
	boolean cancel();
}
