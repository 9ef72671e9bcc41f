/*
 * Playlist repeat setting that PlaylistController reads and writes.
 */
package com.c.a.player;

public enum RepeatMode {
    Off,
    All,
    One
}
