package com.app.core.promo;

public interface PromoRequest {
    void start(PromoListener listener);

    void cancel();
}
