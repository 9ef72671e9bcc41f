package com.c.a.player;

public interface Playlist {
    Object getItem(int i);

    DataSource getSource(int i);

    int size();
}
