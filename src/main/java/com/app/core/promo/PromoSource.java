package com.app.core.promo;

public interface PromoSource {
    PromoRequest createRequest();
}
