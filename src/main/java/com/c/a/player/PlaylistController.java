package com.c.a.player;

public interface PlaylistController {
    void addItemChangedListener(ItemChangeListener itemChangeListener);

    void addPlaybackListener(PlaybackListener playbackListener);

    void addSourceListener(SourceListener sourceListener);

    boolean canRepeat(int i);

    RepeatMode getRepeatMode();

    int getPosition();

    Playlist getPlaylist();

    boolean hasNext();

    boolean hasPrevious();

    boolean isEmpty();

    boolean isRepeating();

    boolean isShuffled();

    void setPlaylist(Playlist playlist, int i);

    void removeItemChangedListener(ItemChangeListener itemChangeListener);

    void removeSourceListener(SourceListener sourceListener);

    void setRepeatMode(RepeatMode repeatMode);

    void setShuffle(boolean z);
}
