/*
 * Told which playlist position and source have become current.
 */
package com.c.a.player;

public interface ItemChangeListener {
    void onItemChanged(Playlist playlist, int position, DataSource dataSource);
}
