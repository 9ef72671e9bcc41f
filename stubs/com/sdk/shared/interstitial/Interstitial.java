// Stand-in for the shared interstitial SDK (not served by any registry): fills only from the app's own
// PromoSource (its house-ad server): load() starts the source's request and reports onLoaded when a promo
// comes back, else onFailed(ADVERTISEMENT_UNAVAILABLE); show() shows nothing.
package com.sdk.shared.interstitial;

import android.app.Activity;

import com.app.core.promo.Promo;
import com.app.core.promo.PromoError;
import com.app.core.promo.PromoListener;
import com.app.core.promo.PromoRequest;
import com.app.core.promo.PromoSource;

public class Interstitial {
	private InterstitialListener listener;

	public Interstitial(Activity activity) {
	}

	public void setListener(InterstitialListener listener) {
		this.listener = listener;
	}

	public void load(PromoSource source) {
		source.createRequest().start(new PromoListener() {
			@Override
			public void onPromoLoaded(PromoRequest request, Promo promo) {
				if (listener != null) {
					listener.onLoaded(Interstitial.this);
				}
			}

			@Override
			public void onPromoFailed(PromoRequest request, PromoError error) {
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
