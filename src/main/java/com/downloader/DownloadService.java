/*
 * Abstract bound service that runs queued downloads, at most two at a time. On creation it
 * registers with the DownloadManager singleton and starts queued work once the manager reports
 * ready; a data change with mask 1 or a completed download frees slots and pulls more from the
 * queue. activeDownloads is the only record of running downloads, and startQueued is the only
 * method that adds to it. Each completion also posts a notification and a toast built from the
 * subclass's buildNotificationInfo.
 */
package com.downloader;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import java.util.HashSet;
import java.util.Map;

public abstract class DownloadService extends Service implements DownloadFinishListener, ProgressListener {
    public static String TAG = "DownloadService";
    /**
     * Returned by every bind, so all clients share one binder tied to this service instance.
     */
    private final DownloadBinder binder = new DownloadBinder(this);
    /**
     * Null until onCreate runs; showNotification does nothing until then.
     */
    private NotificationManager notificationManager;
    /**
     * Downloads started by this service that have not yet completed; its size is compared against
     * the concurrency cap.
     */
    private HashSet<Download> activeDownloads = new HashSet<Download>();

    private Notification buildNotification(NotificationData data) {
        // Without a content intent there is no tap target, so no notification is built; the caller
        // may still show a toast.
        if (data.contentIntent == null) {
            return null;
        }
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                data.contentIntent, PendingIntent.FLAG_IMMUTABLE);

        // From API 26 the builder needs a channel id, and TAG is the id of the channel created in
        // onCreate.
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(getApplicationContext(), TAG) : new Notification.Builder(getApplicationContext());
        return builder.setSmallIcon(data.icon)
                .setTicker(data.tickerText)
                .setWhen(data.when)
                .setContentIntent(contentIntent)
                .setContentTitle(data.title)
                .setContentText(data.contentText)
                .build();
    }

    private DownloadManager getDownloadManager(){
        return DownloadManager.getInstance();
    }

    private int getMaxConcurrent() {
        return 2;
    }

    final void startQueued(){
        int maxConcurrent = getMaxConcurrent();
        // Fills free slots until two are running or the queue runs dry. Example: one active and
        // three queued starts one more, then stops at two. A download already in the set does not
        // raise the size, so the loop fetches again.
        while (activeDownloads.size() < maxConcurrent) {
            Download queued = getDownloadManager().nextQueued();
            if (queued == null)
                break;
            activeDownloads.add(queued);
            queued.start();
        }
    }

    /**
     * Subclass hook: gets a NotificationData with title and time filled in and returns what to
     * show, or null to show nothing.
     */
    protected abstract NotificationData buildNotificationInfo(Download download, NotificationData data);

    @Override
    public void onDataChanged(long mask, Map<String, ?> payloads) {
        // Only an exact mask of 1 restarts the queue; masks with other or extra bits are ignored.
        if (mask == 1L) {
            startQueued();
        }

    }

    protected void showNotification(Download download) {
        if (notificationManager == null) {
            return;
        }

        if (!getDownloadManager().getConfig().postsNotification()) {
            Log.d(TAG, "notification is disabled");
            return;
        }
        // Pre-filled with the filename and the current time so subclasses only add what differs.
        NotificationData prev = new NotificationData();
        prev.title = download.getFilename();
        prev.when = System.currentTimeMillis();
        NotificationData data = buildNotificationInfo(download, prev);
        if (data == null) {
            return;
        }

        Notification notification = data.notification;
        CharSequence text = data.toastText;

        // With no explicit toast text, title and content text joined by a newline are used, but
        // only when both are set.
        if (text == null && data.title != null && data.contentText != null) {
            text = data.title + "\n" + data.contentText;
        }

        if (notification == null) {
            notification = buildNotification(data);
        }
        if (notification != null) {
            // The fixed id 1 means each completion notification replaces the one before it.
            notificationManager.notify(1, notification);
        }
        if (text != null) {
            Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onDownloadFinished(Download download) {
        // Incomplete downloads stay in activeDownloads and keep holding a slot.
        if (download.isComplete()) {
            activeDownloads.remove(download);
            // The slot is refilled before notifying, so the next download starts even if
            // notification building fails.
            startQueued();
            showNotification(download);
        }

    }

    @Override
    public IBinder onBind(Intent intent) {

        return binder;
    }

    @Override
    public void onCreate() {
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The channel reuses TAG as both id and name, with low importance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            notificationManager.createNotificationChannel(new NotificationChannel(TAG, TAG, NotificationManager.IMPORTANCE_LOW));
        DownloadManager.getInstance().addDownloadListener(this);
        // Registers for changes with mask 1, the mask onDataChanged responds to.
        DownloadManager.getInstance().addFlags(this, 1L);
        DownloadManager.getInstance().whenReady(new ReadyCallback() {
            @Override
            public void onResult(int id) {
                // Only result 0 starts the queue; any other result leaves it idle until a data
                // change or completion.
                if (id == 0) {
                    startQueued();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        DownloadManager.getInstance().removeDownloadListener(this);
        // Both registrations made in onCreate are undone so the manager keeps no reference to a
        // destroyed service.
        DownloadManager.getInstance().unregister(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }
}
