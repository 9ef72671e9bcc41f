/*
 * Subclass hooks attached in onCreate, detached in onDestroy, and told about each newly prepared
 * source.
 */
package com.c.a.player;

public interface ServiceCallbacks {
    void attach(MediaPlaybackService service);

    void detach(MediaPlaybackService service);

    void onDataSource(DataSource dataSource);
}
