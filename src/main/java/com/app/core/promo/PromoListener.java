package com.app.core.promo;

public interface PromoListener {
    void onPromoLoaded(PromoRequest request, Promo promo);

    void onPromoFailed(PromoRequest request, PromoError error);
}
