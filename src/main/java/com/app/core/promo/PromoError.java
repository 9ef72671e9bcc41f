package com.app.core.promo;

public class PromoError {
    private final PromoErrorCode code;
    private final String message;

    public PromoError(PromoErrorCode code, String message) {
        this.code = code;
        this.message = message;
    }

    public PromoErrorCode getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
