// Stand-in for the MoPub SDK's custom-event base (not served by any registry): the base class and listener
// that a mediation adapter implements; the stand-in SDK never fills, so it never instantiates one.
package com.mopub.mobileads;

import android.content.Context;

import java.util.Map;

public abstract class CustomEventInterstitial {
	public interface CustomEventInterstitialListener {
		void onInterstitialLoaded();

		void onInterstitialFailed(MoPubErrorCode errorCode);

		void onInterstitialShown();

		void onInterstitialDismissed();

		void onLeaveApplication();
	}

	protected abstract void loadInterstitial(Context context, CustomEventInterstitialListener listener,
			Map<String, Object> localExtras, Map<String, String> serverExtras);

	protected abstract void showInterstitial();

	protected abstract void onInvalidate();
}
