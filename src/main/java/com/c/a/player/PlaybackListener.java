/*
 * Notified when a new source is set and when playback starts.
 */
package com.c.a.player;

public interface PlaybackListener {
    void onSourceSet(DataSource dataSource);

    void onStart();
}
