/*
 * Drives a playlist through one PlayerControl, picking the next item either in list order or
 * through a ShuffleOrder, and honouring the repeat mode. Play, next, previous and track completion
 * all lead to setCurrent, which hands the chosen source to the control and tells item listeners.
 * When the control reports a prepared source, source listeners hear of it. If that source is still
 * the current item, the playback listener is told it started or that the source is set. Shuffle is
 * on exactly when an order object exists, so order doubles as the shuffle flag.
 */
package com.c.a.player;

import android.annotation.TargetApi;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;

import java.util.HashSet;
import java.util.Set;

public class ShufflePlayer implements PlaylistController {
    /**
     * Stands in when no playlist is set: zero size and null sources, so lookups need no null
     * checks and setCurrent finds nothing to play.
     */
    private static Playlist EMPTY_SOURCE = new Playlist() {

        @Override
        public int size() {
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public DataSource getSource(int index) {
            return null;
        }
    };

    private ShuffleOrder order;
    private Playlist source;

    private PlaybackListener playbackListener;
    /**
     * Ignores prepare events from any control other than the current playback.
     */
    private PreparedListener preparedListener = new PreparedListener() {

        @Override
        public void onPrepared(PlayerControl pc) {
            if (playback == pc) {
                onSourcePrepared(pc.getDataSource());
            }
        }
    };

    private CompletionListener completionListener = new CompletionListener() {

        @Override
        public void onCompletion(PlayerControl mp) {
            // Refreshables run before advancing, so index still points at the finished track while
            // they run.
            for (Refreshable r : callbacks) {
                r.refresh();
            }
            next();
        }
    };

    private RepeatMode repeatMode = RepeatMode.Off;
    private Set<ItemChangeListener> itemListeners = new HashSet<ItemChangeListener>();
    private Set<SourceListener> trackChangeListeners = new HashSet<SourceListener>();

    Set<Refreshable> callbacks = new HashSet<Refreshable>();

    /**
     * Playlist position of the current item; -1 until setCurrent finds a source.
     */
    private int index = -1;
    PlayerControl playback;

    @SuppressWarnings("unused")
    private ShufflePlayer() {
    }

    public ShufflePlayer(PlayerControl playback) {
        this.playback = playback;
        this.playback.setOnPreparedListener(preparedListener);
        this.playback.setOnCompletionListener(completionListener);
    }

    /**
     * Asks the shuffle order for its neighbor; All and Off behave alike here because running off
     * the end under All is handled by reshuffling in skipTo. One replays the current position.
     */
    private int resolveIndex(ShuffleOrder order, int increment,
            RepeatMode repeatAt) {
        assert increment == 1 || increment == -1;
        int result = -1;

        switch (repeatAt) {
        case All:
        case Off:
            if (increment == 1) {
                result = order.nextIndex();
            } else if (increment == -1) {
                result = order.previousIndex();
            }
            break;
        case One:
            result = getPosition();
            break;
        }
        return result;
    }

    // #region listeners
    private void onSourcePrepared(DataSource dataSource) {
        for (SourceListener listener : trackChangeListeners) {
            listener.onSourceChanged(dataSource);
        }
        // Only a source whose URI matches the current item counts, so a prepare for a track that
        // is no longer current is not announced.
        if (hasListener()) {
            DataSource current = getCurrentItem();
            boolean isCurrent = current != null
                    && dataSource.getUri().equals(current.getUri());

            if (isCurrent) {
                if (hasNoVideo(dataSource))
                    notifySourceSet(dataSource);
                else {
                    notifyStart(dataSource);
                }
            }
        }
    }

    private boolean skipTo(int delta, RepeatMode repeatAt) {
        /*
         * A) Forward: 1. Return the next item if possible.
         *
         * 2. Next item could not be found. Try reshuffling if repetition mode
         * is REPEAT_ALL and the playlist is shuffled.
         *
         * B) Backward: Return the previous played item if possible.
         */
        int nextPos = computeIndex(delta, repeatAt);
        if (nextPos < 0) {
            if (repeatAt == RepeatMode.All) {
                if (isShuffled() && delta > 0) {
                    // The new order starts at the current track, so the retry yields the first of
                    // the freshly shuffled remainder; with a single-item playlist nothing follows
                    // and the retry still gives -1.
                    reshuffleFrom(index);
                    nextPos = computeIndex(delta, repeatAt);
                }
            }

            // we should assume there's no play left
            if (nextPos < 0) {
                return false;
            }
        }
        return setCurrent(nextPos);
    }

    /**
     * Returns a playlist position or -1. Unshuffled, All wraps around: with 5 items, stepping
     * forward from 4 gives (5+5)%5 = 0 and stepping back from 0 gives (5-1)%5 = 4, while Off
     * returns -1 at either end.
     */
    private int computeIndex(int delta, RepeatMode repeatAt) {
        assert delta == 1 || delta == -1;
        int result = -1;
        if (this.source != null) {
            if (isShuffled()) {
                result = resolveIndex(order, delta, repeatAt);
            } else {
                switch (repeatAt) {
                case All:
                case Off:
                    int count = getSize();
                    int current = getPosition();

                    if (count != 0) {
                        result = current + delta;
                        if (result < 0 || result >= count) {
                            // repeat is allowed
                            if (repeatAt != RepeatMode.Off) {
                                // allow repeating
                                result = (count + result) % count;
                            } else {
                                result = -1;
                            }

                        }
                    }
                    break;
                case One:
                    result = getPosition();
                    break;
                }
            }
        }
        // -1: no playlist, an empty playlist, or the end reached without
        // repetition
        return result;
    }

    /**
     * Updates index whenever the source lookup is non-null, but only positions inside the playlist
     * move the shuffle cursor, load the control and notify item listeners; the return value
     * reports that last step.
     */
    private boolean setCurrent(int index) {
        boolean result = false;
        DataSource data = currentSource().getSource(index);
        if (data != null) {
            this.index = index;
            if (index >= 0 && index < getSize()) {
                if (isShuffled()) {
                    // Moves the shuffle cursor onto index when it is adjacent to the cursor;
                    // otherwise ShuffleOrder only logs a warning.
                    order.markPlayed(index);
                }
                playback.setDataSource(data);
                for (ItemChangeListener listener : itemListeners) {
                    listener.onItemChanged(source, this.index, data);
                }
                result = true;
            }
        }
        return result;
    }

    @TargetApi(14)
    private boolean hasNoVideo(DataSource dataSource) {
        Uri uri = dataSource.getUri();
        boolean result = false;
        // For local files the container metadata is read, and a missing has-video entry counts as
        // no video. Other URIs and older platforms take the answer from the playback control.
        if ("file".equals(uri.getScheme()) && Build.VERSION.SDK_INT >= 14) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(uri.getPath());
            result = retriever
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO) == null;
        } else
            result = playback.hasVideo();
        return result;
    }

    private void notifySourceSet(DataSource dataSource) {
        if (playbackListener != null) {
            playbackListener.onSourceSet(dataSource);
        }
    }

    private boolean stepWithMode(int delta) {
        return skipTo(delta, getRepeatMode());
    }

    private void notifyStart(DataSource dataSource) {
        if (playbackListener != null) {
            playbackListener.onStart();
        }
    }

    /**
     * Does nothing when shuffle is off, so calling it never turns shuffle on.
     */
    private void reshuffleFrom(int index) {
        if (isShuffled()) {
            createOrder(index);
        }
    }

    // #endregion
    private void createOrder(int index) {
        order = new ShuffleOrder(currentSource(), index);
    }

    private Playlist currentSource() {
        return source == null ? EMPTY_SOURCE : source;
    }

    // #region APIs

    private boolean hasListener() {
        return playbackListener != null;
    }

    @Override
    public RepeatMode getRepeatMode() {
        return repeatMode;
    }

    @Override
    public void addPlaybackListener(PlaybackListener listener) {
        // Holds a single listener; a second call replaces the first.
        this.playbackListener = listener;
    }

    @Override
    public void setPlaylist(Playlist source, int index) {
        // The existing shuffle order stays until play succeeds, after which it is rebuilt over the
        // new playlist.
        this.source = source;
        play(index);
    }

    @Override
    public void addItemChangedListener(ItemChangeListener listener) {
        this.itemListeners.add(listener);
    }

    @Override
    public void addSourceListener(SourceListener listener) {
        this.trackChangeListeners.add(listener);
    }

    @Override
    public void setRepeatMode(RepeatMode mode) {
        this.repeatMode = mode;
    }

    @Override
    public void setShuffle(boolean enable) {
        // Disabling discards the order; enabling builds one with the current track first, or with
        // no fixed first entry while index is -1.
        if (isShuffled() != enable) {
            if (!enable)
                order = null;
            else
                /*
                 * When shuffle is enabled and source is set, the current track
                 * should be played first.
                 */
                createOrder(index);
        }

    }

    @Override
    public boolean play(int from) {
        boolean result = false;

        result = setCurrent(from);

        if (result && isShuffled()) {

            // Rebuilding after a successful start puts from at the head of a fresh order, so
            // shuffle continues from the chosen track.
            reshuffleFrom(from);
        }
        return result;
    }

    @Override
    public void removeItemChangedListener(ItemChangeListener listener) {
        this.itemListeners.remove(listener);

    }

    @Override
    public void removeSourceListener(SourceListener listener) {
        this.trackChangeListeners.remove(listener);
    }

    @Override
    public boolean isShuffled() {
        return order != null;
    }

    @Override
    public Playlist getPlaylist() {
        return source;
    }

    @Override
    public int getPosition() {
        return index;
    }

    @Override
    public boolean next() {
        return stepWithMode(1);
    }

    @Override
    public boolean previous() {
        return stepWithMode(-1);
    }

    @Override
    public boolean hasNext() {
        // Shuffle with repeat All always reports a next item, because skipTo reshuffles when the
        // order runs out; hasPrevious has no such fallback.
        return computeIndex(1, getRepeatMode()) >= 0
                || (isShuffled() && getRepeatMode() == RepeatMode.All);
    }

    @Override
    public boolean hasPrevious() {
        return computeIndex(-1, getRepeatMode()) >= 0;
    }

    public PlayerControl getPlayback() {
        return playback;
    }

    // #endregion

    // #region caches
    public int getSize() {
        return currentSource().size();
    }

    public DataSource getCurrentItem() {
        // Null whenever no playlist is set, because the empty source returns no sources.
        return currentSource().getSource(index);
    }

    // #endregion
}
