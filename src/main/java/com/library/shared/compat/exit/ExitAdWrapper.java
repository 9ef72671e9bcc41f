/*
 * Adapts an Ad to the ExitAd contract. Fetch and display calls are forwarded, and their callbacks
 * become ExitAd listener calls that carry the wrapper itself rather than the inner Ad.
 */
package com.library.shared.compat.exit;

import android.app.Activity;

import com.app.shared.compat.ads.Ad;
import com.app.shared.compat.ads.AdDisplayListener;
import com.app.shared.compat.ads.AdFetchListener;

public class ExitAdWrapper implements ExitAd {
	Ad ad;
	public ExitAdWrapper(Ad ad) {
		this.ad = ad;
	}
	@Override
	public boolean isReady() {
		return ad.isReady();
	}

	@Override
	public boolean load(Activity activity, final ExitAdListener listener) {
		return ad.fetchAd(activity, new AdFetchListener() {

			@Override
			public void onFetched(Ad ad) {
				// Passing the wrapper, not the Ad, lets ExitGuard compare it by identity with its
				// slots.
				listener.onReceived(ExitAdWrapper.this);
			}

			@Override
			public void onFetchFailed(Ad ad) {
				listener.onFailed(ExitAdWrapper.this);
			}

		});
	}

	@Override
	public boolean showWithResult(Activity activity, final ExitResultListener listener) {
		return ad.displayAd(activity, new AdDisplayListener() {

			@Override
			public void onClosed(Ad ad) {
				// A close carries no user choice, so Unknown makes ExitGuard fall back to its own
				// exit dialog.
				listener.onResult(ExitAdWrapper.this, ExitResult.Unknown);
			}

			@Override
			public void onRendered(Ad adView) {
			}

			@Override
			public void onApplicationExit(Ad ad) {
			}

		});
	}

	@Override
	public void close() {
		if (ad != null) {
			ad.destroy();
			ad = null;
		}
	}

}
