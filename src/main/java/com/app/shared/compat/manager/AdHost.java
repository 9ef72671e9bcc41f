/*
 * What AdManager needs from its host: activity, ad type, custom ads.
 */
package com.app.shared.compat.manager;

import android.app.Activity;

public interface AdHost
{
	AdType getAdType();
	void setAd(AdType type, ManagedAd ad);
	ManagedAd createCustomAd();
	Activity getActivity();
}
