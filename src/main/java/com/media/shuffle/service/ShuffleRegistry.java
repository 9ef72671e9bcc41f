/*
 * Process-wide lookup that gives each PlayerControl one ShufflePlayer, creating it on first
 * request.
 */
package com.media.shuffle.service;

import com.c.a.player.PlayerControl;
import com.c.a.player.PlaylistController;
import com.c.a.player.ShufflePlayer;

import java.util.WeakHashMap;

/**
 * Manages playbacks.
 *
 * <p>
 * Only one {@link PlayerControl} implementation can be binded to a
 * {@link ShufflePlayer} instance.
 *
 */
public class ShuffleRegistry {
    /**
     * Created eagerly at class load, so getInstance needs no locking.
     */
    private static ShuffleRegistry instance = new ShuffleRegistry();
    private WeakHashMap<PlayerControl, PlaylistController> players = new WeakHashMap<PlayerControl, PlaylistController>();

    public static ShuffleRegistry getInstance() {
        return instance;
    }

    public PlaylistController getPlayer(PlayerControl playback) {
        // Locking on the registry makes the check and insert atomic, so two threads asking for the
        // same control get the same player.
        synchronized (this) {
            PlaylistController result = players.get(playback);
            if (result == null) {
                result = new ShufflePlayer(playback);
                players.put(playback, result);
            }
            return result;
        }
    }
}
