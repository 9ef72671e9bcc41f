/*
 * Receives tap and long-press gestures detected on the carousel.
 */
package com.media.carousel;

public interface TapListener {
    void onTap();

    void onLongPress();
}
