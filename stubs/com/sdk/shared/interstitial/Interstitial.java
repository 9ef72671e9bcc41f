// Stand-in for the shared interstitial SDK (not served by any registry): never fills; each load ends,
// posted on the main thread, in the listener's onFailed(ADVERTISEMENT_UNAVAILABLE); show() shows nothing.
package com.sdk.shared.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.app.core.promo.PromoSource;

public class Interstitial {
	private final Activity activity;
	private InterstitialListener listener;

	public Interstitial(Activity activity) {
		this.activity = activity;
	}

	public void setListener(InterstitialListener listener) {
		this.listener = listener;
	}

	public void load(PromoSource source) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onFailed(Interstitial.this, new AdError(AdErrorCode.ADVERTISEMENT_UNAVAILABLE));
				}
			}
		});
	}

	public void show(ShowOptions options) {
	}

	public void destroy() {
		listener = null;
	}
}
