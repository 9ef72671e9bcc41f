/*
 * Abstract Android service that owns one MediaPlayer and a PlaybackController registered as all of
 * its listeners; bound clients reach the controller through PlaybackBinder. onCreate builds the
 * controller and attaches the subclass callbacks. onDestroy detaches them and releases both
 * objects. A "pause" start command takes the service out of the foreground and pauses playback.
 * Subclasses supply the ServiceCallbacks, which hear about each newly prepared source.
 */
package com.c.a.player;

import android.annotation.TargetApi;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;

@TargetApi(17)
public abstract class MediaPlaybackService extends Service {
    /**
     * Static tables that map MediaPlayer info and error codes to their constant names; each new
     * service instance fills them again and overwrites the same keys.
     */
    static android.util.SparseArray<String> infoMessages = new android.util.SparseArray<>();
    static android.util.SparseArray<String> errorMessages = new android.util.SparseArray<>();
    PlaybackController player;
    private MediaPlayer mediaPlayer;

    public MediaPlaybackService() {
        super();
        // The player is created in the constructor, before onCreate, and getMediaPlayer returns it
        // until onDestroy sets the field to null.
        this.mediaPlayer = new MediaPlayer();
        infoMessages.put(MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING, "MEDIA_INFO_BAD_INTERLEAVING");
        infoMessages.put(MediaPlayer.MEDIA_INFO_BUFFERING_END, "MEDIA_INFO_BUFFERING_END");
        infoMessages.put(MediaPlayer.MEDIA_INFO_BUFFERING_START, "MEDIA_INFO_BUFFERING_START");
        infoMessages.put(MediaPlayer.MEDIA_INFO_METADATA_UPDATE, "MEDIA_INFO_METADATA_UPDATE");
        infoMessages.put(MediaPlayer.MEDIA_INFO_NOT_SEEKABLE, "MEDIA_INFO_NOT_SEEKABLE");
        infoMessages.put(MediaPlayer.MEDIA_INFO_UNKNOWN, "MEDIA_INFO_UNKNOWN");
        // These codes exist only from API 17 on, so a version check guards them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            infoMessages.put(MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, "MEDIA_INFO_VIDEO_RENDERING_START");
        }
        infoMessages.put(MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING, "MEDIA_INFO_VIDEO_TRACK_LAGGING");
        errorMessages.put(MediaPlayer.MEDIA_ERROR_UNKNOWN, "MEDIA_ERROR_UNKNOWN");
        errorMessages.put(MediaPlayer.MEDIA_ERROR_SERVER_DIED, "MEDIA_ERROR_SERVER_DIED");
        errorMessages.put(MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK, "MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            errorMessages.put(MediaPlayer.MEDIA_ERROR_IO, "");
            errorMessages.put(MediaPlayer.MEDIA_ERROR_MALFORMED, "MEDIA_ERROR_MALFORMED");
            errorMessages.put(MediaPlayer.MEDIA_ERROR_TIMED_OUT, "MEDIA_ERROR_TIMED_OUT");
            errorMessages.put(MediaPlayer.MEDIA_ERROR_UNSUPPORTED, "MEDIA_ERROR_UNSUPPORTED");
        }
    }
    public static Intent createPauseIntent(Context context, Class<? extends MediaPlaybackService> service) {
        Intent intent = new Intent(context, service);
        // This action string must match the check in onStartCommand.
        intent.setAction("pause");
        return intent;
    }
    private void handlePauseCommand(Intent intent, int startId) {
        // Leaves the foreground and removes the notification before pausing; the pause is skipped
        // while no controller exists.
        stopForeground(true);
        if (this.player != null ) {
            this.player.pause();
        }
    }
    private void setUpPlayer() {
        // The service callbacks are set before any listener is registered, so they are in place
        // before any prepare can finish and reach onPrepared.
        this.player = new PlaybackController(this);
        this.player.setServiceCallbacks(createCallbacks());
        this.mediaPlayer.setOnPreparedListener(this.player);
        this.mediaPlayer.setOnCompletionListener(this.player);
        this.mediaPlayer.setOnBufferingUpdateListener(this.player);
        this.mediaPlayer.setOnInfoListener(this.player);
        this.mediaPlayer.setOnErrorListener(this.player);
        this.mediaPlayer.setOnVideoSizeChangedListener(this.player);
        // A partial wake lock keeps the CPU running while the player is active.
        this.mediaPlayer.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
    }
    /**
     * Supplies the callbacks that the controller uses and that are attached and detached around
     * the service lifecycle.
     */
    protected abstract ServiceCallbacks createCallbacks();

    MediaPlayer getMediaPlayer() {
        return this.mediaPlayer;
    }
    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new binder that exposes this service's current controller.
        return new PlaybackBinder(this);
    }
    @Override
    public void onCreate() {
        super.onCreate();
        setUpPlayer();
        createCallbacks().attach(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        createCallbacks().detach(this);
        // Releases the MediaPlayer and then the controller and clears both fields, so
        // getMediaPlayer returns null from here on.
        this.mediaPlayer.release();
        this.mediaPlayer = null;
        this.player.release();
        this.player = null;
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if ("pause".equals(intent.getAction())) {
            handlePauseCommand(intent, startId);
        }
        // START_NOT_STICKY means the system does not restart the service after killing it.
        return START_NOT_STICKY;
    }
}
