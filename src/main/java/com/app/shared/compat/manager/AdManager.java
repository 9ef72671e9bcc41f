/*
 * Holds at most one pending ad for a host. refresh gets a new one when none is held or the held
 * one has expired, from the provider for interstitials or from the host for custom ads;
 * showIfReady shows a ready ad and drops it; close cancels it. A successful interstitial fetch
 * stores a show action valid for one hour.
 */
package com.app.shared.compat.manager;

import android.app.Activity;
import android.util.Log;

import com.app.shared.compat.ads.Ad;
import com.app.shared.compat.ads.AdDisplayListener;
import com.app.shared.compat.ads.AdFetchListener;
import com.app.shared.compat.ads.AdProvider;

public class AdManager {
	private AdProvider adProvider;
	AdHost host;
	ManagedAd currentAd;
	
	private AdListener noopListener = new AdListener() {};

	public AdManager(AdProvider adProvider, AdHost host)
	{
		this.adProvider = adProvider;
		this.host = host;
	}

	private TimedAd loadAd(final Ad ad) {
		final TimedAd timedAd = TimedAd.create();
		final Activity activity = getActivity();
		if (!ad.fetchAd(activity, new AdFetchListener() {
			
			@Override
			public void onFetchFailed(Ad failedAd) {
				// Clears the slot only if this fetch is still current; a refresh or close in
				// between has already replaced it.
				if (currentAd == timedAd) { //might have been shown or otherwise removed
					currentAd = null;
					Log.d("Middleflip", "unable to retrieve interstitial");
				}
			}
			
			@Override
			public void onFetched(final Ad fetchedAd) {
				timedAd.scheduleShowAction(new Runnable() {
					public void run() {
						showAd(fetchedAd);
					}
				});
			}
		})) {
			// The ad refused to start a fetch, so no TimedAd is tracked and refresh stores null.
			return null;
		}
		timedAd.setCancelAction(new Runnable() {
			public void run() {
				ad.destroy();
			}
		});
		return timedAd;
	}

	final void showAd(final Ad interstitialAd) {
		Activity activity = getActivity();
		if(!interstitialAd.displayAd(activity, new AdDisplayListener() {
			@Override
			public void onRendered(Ad source) {
			}
			
			@Override
			public void onClosed(Ad source) {
				host.setAd(AdType.InterstitialAd, null);
			}

			@Override
			public void onApplicationExit(Ad source) {
			}
		})) {
			// A refused display clears the host's interstitial slot, as a closed one does above.
			host.setAd(AdType.InterstitialAd, null);
		}
	}

	private ManagedAd requestAd() {
		final Ad ad = adProvider != null ? adProvider.createAd() : null;
		return ad != null ? loadAd(ad) : null;
	}
	
	public Activity getActivity() {
		return host.getActivity();
	}

	public void refresh() {
		// Keeps an ad still fetching (empty) or ready; replaces none or a loaded but expired one.
		// Example: a TimedAd fetched 61 minutes ago is loaded but not ready, so a new one is
		// requested.
		if (currentAd == null || (!currentAd.isEmpty() && !currentAd.isReady())) {
			currentAd = null;
		} else {
			return;
		}
		AdType type = host.getAdType();
		// A host with no preference gets interstitials.
		if (type == null) {
			type = AdType.InterstitialAd;
		}
		ManagedAd ad = null;
		switch (type) {
		case InterstitialAd:
			ad = requestAd();
			break;
		case ApplicationCustom:
			ad = host.createCustomAd();
			break;
		}
		currentAd = ad;
	}

	public void close() {
		if (currentAd != null) {
			currentAd.cancel();
		}
		currentAd = null;
	}
	
	public boolean showIfReady()
	{
		if (currentAd == null || !currentAd.isReady()) { 
			return false; 
		}
		currentAd.show(noopListener);
		// Cleared after showing so the next refresh requests a fresh ad.
		currentAd = null;
		return true;
	}
	
}
