/*
 * Receives every MediaPlayer callback for the service's player and offers MediaController-style
 * control over it. setDataSource opens a file-backed Uri and prepares it asynchronously.
 * onPrepared then reads the pause and seek permissions, sizes the surface, restores any pending
 * seek, notifies the service callbacks and starts playback. The prepared flag guards position and
 * duration queries between an open and the end of its prepare, and errors clear it. The player is
 * fetched from the service on every use instead of being held here.
 */
package com.c.a.player;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.view.SurfaceHolder;

import java.io.File;

class PlaybackController implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener, PlayerControl {
    /**
     * Last percentage reported by onBufferingUpdate; it stays 0 until the first report.
     */
    private int bufferPercent;
    private CompletionListener completionListener;
    private ErrorListener errorListener;
    private BufferingListener bufferingListener;
    private DataSource dataSource;
    /**
     * Set in onPrepared, and all three are false until the first prepare finishes.
     */
    private boolean pausable;
    /**
     * True from onPrepared until the next open or error.
     */
    private boolean prepared;
    private PreparedListener preparedListener;
    /**
     * Offset in milliseconds to jump to once the source is prepared; 0 means start from the
     * beginning.
     */
    private int seekPosition;
    private boolean seekBackwardAllowed;
    private boolean seekForwardAllowed;
    private final MediaPlaybackService service;
    private ServiceCallbacks serviceCallbacks;
    /**
     * Surface for video output; while it is null, sizing is skipped.
     */
    private SurfaceHolder surfaceHolder;
    private Uri uri;
    /**
     * Last known video size, kept so that a surface set later can still be sized.
     */
    private int videoHeight;
    private int videoWidth;

    public PlaybackController(MediaPlaybackService service) {
        this.service = service;
    }

    /**
     * Stores the size even when it cannot be applied yet, so setDisplay can apply it later; a zero
     * dimension or a missing surface skips setFixedSize.
     */
    private void setVideoSize(int width, int height) {
        this.videoWidth = width;
        this.videoHeight = height;
        if (!(this.videoWidth == 0 || this.videoHeight == 0 || this.surfaceHolder == null)) {
            this.surfaceHolder.setFixedSize(this.videoWidth, this.videoHeight);
        }
    }

    /**
     * Opens from the start, with no pending seek.
     */
    private void openSource(DataSource dataSource, Uri uri) {
        openSource(dataSource, uri, 0);
    }

    /**
     * Stores the request, then resets the player, which discards the current playback, and
     * prepares asynchronously; onPrepared completes the open. Because the fields are set before
     * the reset, dataSource and uri point at the requested item even if opening fails.
     */
    private void openSource(DataSource dataSource, Uri uri, int seekPosition) {
        try {
            this.dataSource = dataSource;
            this.uri = uri;
            this.seekPosition = seekPosition;
            // Cleared first so that position and duration queries return 0 and -1 while the
            // prepare is running.
            this.prepared = false;
            getMediaPlayer().reset();
            getMediaPlayer().setDataSource(this.service.getApplicationContext(), uri);
            getMediaPlayer().prepareAsync();
        } catch (Exception e) {
            // Failures from reset, setDataSource or prepareAsync are reported like player errors,
            // with MEDIA_ERROR_UNKNOWN and extra 0.
            onError(getMediaPlayer(), MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    /**
     * From API 16 the track list is searched for a video track, and older versions fall back to a
     * nonzero video height. An IllegalStateException from the player counts as no video.
     */
    private boolean hasVideoTrack(MediaPlayer mp) {
        if (mp != null) {
            try {
                if (Build.VERSION.SDK_INT >= 16) {
                    for (MediaPlayer.TrackInfo info : mp.getTrackInfo()) {
                        if (info.getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_VIDEO) {
                            return true;
                        }
                    }
                } else if (mp.getVideoHeight() != 0) {
                    return true;
                }
            } catch (IllegalStateException e) {
            }
        }
        return false;
    }

    private MediaPlayer getMediaPlayer() {
        return this.service.getMediaPlayer();
    }

    @Override
    public boolean canPause() {
        return this.pausable;
    }

    @Override
    public boolean canSeekBackward() {
        return this.seekBackwardAllowed;
    }

    @Override
    public boolean canSeekForward() {
        return this.seekForwardAllowed;
    }

    @Override
    public int getAudioSessionId() {
        MediaPlayer player = getMediaPlayer();
        // Returns 0 once the service has released the player.
        return player == null ? 0 : player.getAudioSessionId();
    }

    @Override
    public int getBufferPercentage() {
        return this.bufferPercent;
    }

    @Override
    public int getCurrentPosition() {
        // Before preparation there is no media position to read, so 0 is returned.
        return this.prepared ? getMediaPlayer().getCurrentPosition() : 0;
    }

    @Override
    public DataSource getDataSource() {
        return this.dataSource;
    }

    @Override
    public int getDuration() {
        // -1 means the duration is unknown until the source is prepared.
        return this.prepared ? getMediaPlayer().getDuration() : -1;
    }

    @Override
    public boolean isPlaying() {
        return getMediaPlayer().isPlaying();
    }

    @Override
    public boolean hasVideo() {
        return hasVideoTrack(getMediaPlayer());
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        this.bufferPercent = percent;
        if (this.bufferingListener  != null) {
            this.bufferingListener.onBufferingUpdate(this, percent);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Leaves the foreground but keeps the notification when a track ends.
        this.service.stopForeground(false);
        if (this.completionListener != null) {
            this.completionListener.onCompletion(this);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        this.prepared = false;
        if (this.errorListener != null) {
            this.errorListener.onError(this, what, extra);
        }
        // Returning false makes MediaPlayer also call onCompletion after the error.
        return false;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // Info events are not handled, and returning false reports that.
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        MediaMetadata metadata = MediaMetadata.fromPlayer(mp, false, false);
        // metadata keys 29, 30 and 31: pause, seek backward and seek forward available
        if (metadata != null) {
            // Each key falls back to true when absent. For example, metadata holding only key 29
            // set to false gives pausable false and both seek flags true.
            boolean allowed;
            if (metadata.has(29)) {
                allowed = metadata.getBoolean(29);
            } else {
                allowed = true;
            }
            this.pausable = allowed;
            if (metadata.has(30)) {
                allowed = metadata.getBoolean(30);
            } else {
                allowed = true;
            }
            this.seekBackwardAllowed = allowed;
            if (metadata.has(31)) {
                allowed = metadata.getBoolean(31);
            } else {
                allowed = true;
            }
            this.seekForwardAllowed = allowed;
        } else {
            this.pausable = true;
            this.seekBackwardAllowed = true;
            this.seekForwardAllowed = true;
        }
        // Set before the seek and the notifications, so listeners see a valid position and
        // duration.
        this.prepared = true;
        setVideoSize(mp.getVideoWidth(), mp.getVideoHeight());
        // Restores the offset saved by a reopen in setDisplay; plain opens pass 0 and skip this
        // step.
        if (this.seekPosition > 0) {
            mp.seekTo(this.seekPosition);
        }
        // serviceCallbacks must already be set here, and setUpPlayer sets it before registering
        // any listener; playback then starts by itself on every prepare.
        this.serviceCallbacks.onDataSource(getDataSource());
        mp.start();
        if (this.preparedListener != null) {
            this.preparedListener.onPrepared(this);
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        setVideoSize(width, height);
    }

    @Override
    public void pause() {
        // pause is invalid in states such as idle or prepared, so it is called only while playing.
        if (getMediaPlayer().isPlaying()) {
            getMediaPlayer().pause();
        }
    }

    public void release() {
    }

    @Override
    public void seekTo(int position) {
        // Position in milliseconds, passed straight to the player.
        getMediaPlayer().seekTo(position);
    }

    @Override
    public void setDataSource(DataSource dataSource) {
        Uri uri = dataSource.getUri();
        // Opens the Uri only if its path names an existing file; otherwise nothing changes and the
        // previous source stays loaded.
        if (new File(uri.getPath()).exists()) {
            openSource(dataSource, uri);
        }
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        // Attaching a surface this way never restarts playback.
        setDisplay(holder, false);
    }

    @Override
    public void setDisplay(SurfaceHolder holder, boolean reopenIfPlaying) {
        this.surfaceHolder = holder;
        getMediaPlayer().setDisplay(this.surfaceHolder);
        // Reapplies the stored video size to the new surface.
        setVideoSize(this.videoWidth, this.videoHeight);
        // With reopenIfPlaying, a playing item is opened again at its current position. For
        // example, at 42000 ms the player resets and prepares, and onPrepared seeks back to 42000
        // before starting.
        if (this.surfaceHolder != null && getMediaPlayer().isPlaying() && reopenIfPlaying) {
            openSource(this.dataSource, this.uri, getMediaPlayer().getCurrentPosition());
        }
    }

    void setServiceCallbacks(ServiceCallbacks serviceCallbacks) {
        this.serviceCallbacks = serviceCallbacks;
    }

    @Override
    public void setOnCompletionListener(CompletionListener listener) {
        this.completionListener = listener;
    }

    @Override
    public void setOnPreparedListener(PreparedListener listener) {
        this.preparedListener = listener;
    }

    @Override
    public void start() {
        // Starts or resumes the player directly, without consulting the prepared flag.
        getMediaPlayer().start();
    }
}
