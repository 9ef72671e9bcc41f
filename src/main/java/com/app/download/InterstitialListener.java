/*
 * Connects the ad manager to BrowserFragment: it supplies the fragment's activity and the
 * interstitial type. When setAd is called, it runs any pendingAction left by handleDownloadItems,
 * clearing it first so each deferred download step runs at most once.
 */
package com.app.download;

import android.app.Activity;

import com.app.shared.compat.manager.AdHost;
import com.app.shared.compat.manager.AdType;
import com.app.shared.compat.manager.ManagedAd;

class InterstitialListener implements AdHost {

	final BrowserFragment fragment;
	public Runnable pendingAction;

	InterstitialListener(BrowserFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public Activity getActivity() {
		return fragment.getActivity();
	}

	@Override
	public void setAd(AdType adType, ManagedAd adInfo) {

		if(pendingAction != null) {
			Runnable action = pendingAction;
			pendingAction = null;
			action.run();
		}
	}

	@Override
	public AdType getAdType() {
		return AdType.InterstitialAd;
	}

	@Override
	public ManagedAd createCustomAd() {
		return null;
	}
}
