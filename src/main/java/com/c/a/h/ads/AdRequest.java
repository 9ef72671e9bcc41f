/*
 * Runs one promo load through the provider's AdLoader and turns the loader's success and failure
 * callbacks into PromoListener events for this request. cancel passes the loader whatever task
 * start stored, and that task is null until start has run.
 */
package com.c.a.h.ads;

import com.app.core.promo.PromoError;
import com.app.core.promo.PromoErrorCode;
import com.app.core.promo.PromoListener;
import com.app.core.promo.PromoRequest;
import com.c.adloader.AdCallback;
import com.c.adloader.AdError;
import com.c.adloader.AdTask;

class AdRequest implements PromoRequest {
    private AdTask call;
    PromoListener listener;
    final AdProvider provider;

    AdRequest(AdProvider provider) {
        this.provider = provider;
    }
    @Override
    public void cancel() {
        this.provider.loader.cancelRequest(this.call);
    }

    @Override
    public void start(final PromoListener listener) {
        // The stored task also marks the request as started, so each request object can run only
        // one load.
        if (this.call != null) {
            throw new IllegalStateException("already started");
        }
        this.listener = listener;
        this.call = this.provider.loader.startRequest(new AdCallback() {
            @Override
            public void onAdFailed(AdTask task, AdError error) {
                // Every loader failure maps to GENERIC_ERROR, and only the message text carries
                // the cause.
                PromoError failure = new PromoError(PromoErrorCode.GENERIC_ERROR, error.getMessage());
                AdRequest.this.listener.onPromoFailed(AdRequest.this, failure);
            }

            @Override
            public void onAdLoaded(AdTask task, com.c.adloader.AdResult result) {
                AdRequest.this.listener.onPromoLoaded(AdRequest.this, AdResult.fromResponse(result));
            }
        });
    }
}
