/*
 * Contract for moving through a Playlist by position, with repeat and shuffle settings and
 * listeners for item, source and playback changes. play, next and previous each return a boolean
 * result.
 */
package com.c.a.player;

public interface PlaylistController {
    void addItemChangedListener(ItemChangeListener itemChangeListener);

    void addPlaybackListener(PlaybackListener playbackListener);

    void addSourceListener(SourceListener sourceListener);

    boolean play(int position);

    RepeatMode getRepeatMode();

    int getPosition();

    Playlist getPlaylist();

    boolean next();

    boolean isShuffled();

    boolean hasPrevious();

    boolean hasNext();

    boolean previous();

    void setPlaylist(Playlist playlist, int position);

    void removeItemChangedListener(ItemChangeListener itemChangeListener);

    void removeSourceListener(SourceListener sourceListener);

    void setRepeatMode(RepeatMode repeatMode);

    void setShuffle(boolean enable);
}
