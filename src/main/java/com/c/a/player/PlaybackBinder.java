package com.c.a.player;

import android.os.Binder;

public class PlaybackBinder extends Binder {
    final MediaPlaybackService service;

    public PlaybackBinder(MediaPlaybackService service) {
        this.service = service;
    }

    /**
     * Returns the service's controller, which is null once the service has been destroyed.
     */
    public PlayerControl getPlayer() {
        return this.service.player;
    }
}
