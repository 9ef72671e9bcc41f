/*
 * Callbacks reporting whether a fetch started by Ad.fetchAd succeeded or failed.
 */
package com.app.shared.compat.ads;

public interface AdFetchListener
{
	void onFetched(Ad source);
	void onFetchFailed(Ad source);
}
