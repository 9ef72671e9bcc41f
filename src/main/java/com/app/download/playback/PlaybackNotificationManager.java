/*
 * Keeps one shared object in step with the playback service's foreground state. The service
 * registers itself through attach and detach, each new data source becomes the current item, and
 * hideNotification and showNotification flip a flag. Each of these changes ends in
 * updateForeground, which either drops foreground or rebuilds the notification for the current
 * item and posts it again. start must have stored a Context before any notification is built,
 * because building reads resources, strings and system services from it. Foreground is entered
 * only once a service is attached and an item has arrived.
 */
package com.app.download.playback;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;

import app.MediaPlayerService;
import app.playlist.activity.VideoPlayActivity;
import app.playlist.player.CursorPlaylist;
import app.playlist.player.MediaItem;

import com.c.a.player.DataSource;
import com.c.a.player.MediaPlaybackService;
import com.c.a.player.ServiceCallbacks;

import info.slice82cut.soediv.R;

/**
 * Keeps the media service in foreground with a {@link Notification}
 * pinned to the notification bar.
 */
public class PlaybackNotificationManager implements ServiceCallbacks {
    /**
     * Created eagerly when the class loads, so getInstance never returns null and every caller
     * shares the same service, item and hidden flag.
     */
    private static PlaybackNotificationManager instance = new PlaybackNotificationManager();

    /**
     * Set by attach and cleared by detach. While it is null, updateForeground returns early, so a
     * change made before attachment only takes effect at the next data source, hide or show call.
     */
    private Service service;
    /**
     * Starts false, so the notification is shown by default as soon as an item is known.
     */
    private boolean notificationHidden;
    private Context context;
    /**
     * Holds the last data source until a new one replaces it, so showNotification after a hide
     * rebuilds the notification for this same item.
     */
    private MediaItem currentItem;

    public static PlaybackNotificationManager getInstance() {
        return instance;
    }

    private void setContext(Context context) {
        this.context = context;
    }

    private Context getContext() {
        return context;
    }

    /**
     * The hidden flag takes priority: stopForeground(true) removes the notification even if an
     * item exists. When the flag is off but no item has arrived, nothing is posted and the
     * foreground state stays as it was. Calling startForeground again with the same id replaces
     * the posted notification, which is how a new item updates the bar.
     */
    private void updateForeground() {
        if (service == null) {
            return;
        }

        if (notificationHidden) {
            service.stopForeground(true);
        } else {
            if (currentItem != null) {
                Notification n = buildNotification(currentItem);
                service.startForeground(1, n);
            }
        }
    }

    @Override
    public void attach(MediaPlaybackService service) {
        this.service = service;
    }

    @Override
    public void detach(MediaPlaybackService service) {
        // Clears only when the detaching service is the one attached, so a late detach from an
        // older instance cannot drop a newer one.
        if (this.service == service) {
            this.service = null;
        }
    }

    @Override
    public void onDataSource(DataSource dataSource) {
        // The cast requires each data source delivered here to be a MediaItem; any other type
        // throws ClassCastException.
        this.currentItem = (MediaItem) dataSource;
        updateForeground();
    }

    /**
     * Removes the notification and takes the service out of foreground.
     */
    public void hideNotification() {
        this.notificationHidden = true;
        updateForeground();
    }

    /**
     * Shows the notification for the current item and keeps the service
     * in foreground.
     */
    public void showNotification() {
        this.notificationHidden = false;
        updateForeground();
    }

    private Notification buildNotification(MediaItem item) {
        // item and its playlist must be non-null, because getPlaylist and, below, getName are
        // called on them with no check; updateForeground passes only a non-null item.
        CursorPlaylist playlist = item.getPlaylist();

        Context context = getContext();
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon);

        // The title falls back in this order: the item's title, then the last segment of its URI,
        // then a fixed label. For example, an empty title with a URI ending in /clips/a.mp4 gives
        // "a.mp4".
        String title = null;

        if (item != null) {
            title = item.getTitle();

            if (TextUtils.isEmpty(title)) {
                title = item.getUri().getLastPathSegment();
            }
        }

        if (TextUtils.isEmpty(title)) {
            title = "Unknown Video";
        }

        // A missing playlist name is shown as empty text rather than null.
        String subtitle = playlist.getName();

        if (TextUtils.isEmpty(subtitle)) {
            subtitle = "";
        }

        // Tapping the body of the notification opens the video play screen.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 1,
                VideoPlayActivity.createIntent(context), PendingIntent.FLAG_IMMUTABLE);

        // The pause action sends a pause intent to MediaPlayerService. FLAG_UPDATE_CURRENT makes a
        // matching pending intent with request code 1 take the new extras instead of keeping the
        // old ones.
        PendingIntent pauseIntent = PendingIntent.getService(context,
                1, MediaPlaybackService.createPauseIntent(context, MediaPlayerService.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // Channels exist only from API 26 (O). Creating the same channel id on each rebuild does
        // not add duplicates, and low importance keeps the notification silent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel("playback", "playback", NotificationManager.IMPORTANCE_LOW));
        Notification.Builder b = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(context, "playback") : new Notification.Builder(context);

        // PRIORITY_MAX matters only below O; from O on, the channel's importance governs instead.
        b.setPriority(Notification.PRIORITY_MAX);
        b.setWhen(0L);

        b.setSmallIcon(R.drawable.icon);
        b.setLargeIcon(bitmap);

        return b.setTicker(title)
                .setContentTitle(title)
                .setContentText(subtitle)
                .setContentIntent(contentIntent)
                .addAction(android.R.drawable.ic_media_pause, context.getString(R.string.stop_background_playing), pauseIntent)
                .build();
    }

    /**
     * Only stores the context and leaves the service, item and flag untouched; it must run before
     * the first notification is built.
     */
    public static void start(Context context) {
        getInstance().setContext(context);
    }
}
