/*
 * Holds a failure message and an optional cause exception; only the message is exposed through the
 * interface.
 */
package com.c.adloader;

final class AdErrorImpl implements AdError {

    private AdErrorImpl() { ; }
    
    AdErrorImpl(Exception cause) {
        // The message comes from the exception's getMessage and can be null.
        this(cause.getMessage(), cause);
    }

    AdErrorImpl(String message) {
        this(message, null);
    }

    AdErrorImpl(String message, Exception cause) {
        this.message = message;
        this.cause = cause;
    }

    private String message;
    private Exception cause;

    @Override
    public String getMessage() {
        return this.message;
    }

}
