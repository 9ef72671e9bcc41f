/*
 * Carousel settings: auto-advance interval in milliseconds and the starting item.
 */
package com.media.carousel;

public class AutoScrollConfig {
    public long intervalMs = 3000;
    public int startItem = 0;
}
