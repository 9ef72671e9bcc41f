/*
 * Called by PlaybackController after a track ends and the service leaves the foreground.
 */
package com.c.a.player;

public interface CompletionListener {
    void onCompletion(PlayerControl control);
}
