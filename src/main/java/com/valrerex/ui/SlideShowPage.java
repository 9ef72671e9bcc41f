/*
 * Start pages, each with the integer code passed through the intent extra.
 */
package com.valrerex.ui;

public enum SlideShowPage {

    INDEX(0),

    IMAGE_PICKER(1),

    ;

    public final int code;

    SlideShowPage(int code) {
        this.code = code;
    }
}
