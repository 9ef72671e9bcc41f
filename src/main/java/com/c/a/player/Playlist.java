/*
 * Indexed list of items, each with a DataSource the player can open.
 */
package com.c.a.player;

public interface Playlist {
    Object getItem(int position);

    DataSource getSource(int position);

    int size();
}
