/*
 * Flurry-backed Ad for one space. fetchAd attaches this handle to the shared AdSpaceHolder and
 * starts an SDK fetch; the holder's listener later calls the notify methods, which pass results to
 * the listener given to fetchAd or displayAd. Both return false without calling the SDK unless
 * AdListenerRegistry.isAdsReady holds.
 */
package com.app.shared.compat.ads;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.app.shared.compat.flurry.ads.AdListenerRegistry;
import com.flurry.android.FlurryAdSize;
import com.flurry.android.FlurryAds;

public class FlurryAdHandle implements Ad
{
	private AdSpaceHolder holder;
	private AdFetchListener fetchListener;
	private AdDisplayListener displayListener;

	private FlurryAdHandle()
	{
	
	}

	FlurryAdHandle(AdSpaceHolder holder) {
		this.holder = holder;
	}

	private String getSpaceName() {
		return holder.getSpaceName();
	}

	/**
	 * Fetch listeners are one-shot: either outcome clears it, so a later fetch callback reaches no
	 * one until the next fetchAd.
	 */
	final void notifyFetched() {
		if (fetchListener != null) {
			fetchListener.onFetched(this);
		}
		fetchListener = null;
	}

	final void notifyFetchFailed() {
		if (fetchListener != null) {
			fetchListener.onFetchFailed(this);
		}
		fetchListener = null;
	}

	/**
	 * Render and exit keep the display listener; only close clears it.
	 */
	final void notifyRendered() {
		if (displayListener != null) {
			displayListener.onRendered(this);
		}
	}

	final void notifyClosed() {
		if (displayListener != null) {
			displayListener.onClosed(this);
		}
		displayListener = null;
	}

	final void notifyApplicationExit() {
		if (displayListener != null) {
			displayListener.onApplicationExit(this);
		}
	}

	@Override
	public boolean fetchAd(Activity context, AdFetchListener listener) {
		if (!AdListenerRegistry.getInstance().isAdsReady() || 
				TextUtils.isEmpty(getSpaceName())) {
			return false;
		}
		// Must precede the SDK call so the holder routes this fetch's callbacks here; a later
		// fetch by another handle for the same space takes them over.
		holder.setHandle(this);
		fetchListener = listener;
		// A new FrameLayout is handed to the SDK on each call; this class keeps no reference to
		// it.
		FrameLayout adView = new FrameLayout(context);
		FlurryAds.fetchAd(context, getSpaceName(), adView, FlurryAdSize.FULLSCREEN);
		return true;
	}

	@Override
	public boolean isReady() {
		if (!AdListenerRegistry.getInstance().isAdsReady()) {
			return false;
		}
		return FlurryAds.isAdReady(holder.getSpaceName());
	}

	@Override
	public boolean displayAd(Activity context, AdDisplayListener listener) {
		if (!isReady()) {
			return false;
		}
		displayListener = listener;
		FrameLayout adView = new FrameLayout(context);
		FlurryAds.displayAd(context, holder.getSpaceName(), adView);
		return true;
	}

	@Override
	public void destroy() {
	
	}

}
