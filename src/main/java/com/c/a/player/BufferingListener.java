/*
 * Callback through which PlaybackController passes on each buffering percentage it receives.
 */
package com.c.a.player;

public interface BufferingListener {
    void onBufferingUpdate(PlayerControl control, int percent);
}
