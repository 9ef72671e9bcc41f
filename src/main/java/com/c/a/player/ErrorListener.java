/*
 * Receives the player's what and extra codes after PlaybackController marks itself unprepared.
 */
package com.c.a.player;

public interface ErrorListener {
    void onError(PlayerControl control, int what, int extra);
}
