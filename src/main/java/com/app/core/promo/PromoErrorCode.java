package com.app.core.promo;

public enum PromoErrorCode {
    GENERIC_ERROR
}
