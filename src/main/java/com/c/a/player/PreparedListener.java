/*
 * Called after a source is prepared and playback has started.
 */
package com.c.a.player;

public interface PreparedListener {
    void onPrepared(PlayerControl control);
}
