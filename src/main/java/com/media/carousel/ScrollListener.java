package com.media.carousel;

public interface ScrollListener {
    void onTap();

    void onLongPress();
}
