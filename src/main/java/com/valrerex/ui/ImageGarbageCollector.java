package com.valrerex.ui;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import app.slideshow.ImageTable;
import app.slideshow.SlideShowContentProvider;

import java.io.File;
import java.util.Arrays;

/**
 * A very simple garbage collector in age of reference counting database. It 
 * implement in a concurrent scne to protect reference count were not changed in
 * middle of collect.
 *
 */
public class ImageGarbageCollector {

    /**
     * One shared instance, so collections and imports all wait on the same busy flag.
     */
    private static ImageGarbageCollector instance = new ImageGarbageCollector();

    public boolean enabled = true;

    /**
     * True while one holder has exclusive access: either a collection, or an import between
     * awaitIdle() and release(). Guarded by this.
     */
    private boolean busy;

    private ImageGarbageCollector() {
    }

    public static ImageGarbageCollector getInstance() {
        return instance;
    }

    private void log(String msg) {
        if (enabled) {
            Log.d("ImageGC", msg);
        }
    }

    /**
     * Runs with busy held, so no import can rename a file or insert a row between reading the
     * refcount=0 rows and deleting them.
     */
    private void collectGarbage(Context context, File cacheDir) {
        log("run gc");

        ContentResolver cr = context.getContentResolver();
        Uri volumeUri = SlideShowContentProvider.getContentUri(context, ImageTable.class);
        Cursor c = cr.query(
                volumeUri,
                new String[] { "_id", "filename" },
                "refcount=0", null, null);

        int refCount = c.getCount();
        if (refCount == 0) {
            c.close();
            log("finish gc: no garbage");
            return;
        }

        // Parallel arrays filled in cursor order; ids and file names share the same index.
        String[] file_names = new String[refCount];
        String[] placeholders = new String[refCount];
        String[] imageIds = new String[refCount];

        // One placeholder per id. For example, three rows give "_id IN (?,?,?)" with the three ids
        // bound as arguments.
        Arrays.fill(placeholders, "?");
        c.moveToFirst();
        for (int i = 0; i < refCount; i++) {
            int colId = c.getColumnIndexOrThrow("_id");
            imageIds[i] = String.valueOf(c.getLong(colId));

            int colFilename = c.getColumnIndexOrThrow("filename");
            file_names[i] = c.getString(colFilename);

            c.moveToNext();
        }
        c.close();
        log("will remove " + TextUtils.join(", ", imageIds));

        // we can safely delete all ref_count=0 rows
        int affectedRows = cr.delete(volumeUri,
                "_id IN (" + TextUtils.join(",", placeholders) + ")", imageIds);

        // Files are removed only after their rows are gone. If no row was deleted, every file is
        // kept.
        if (affectedRows <= 0) {
            log("abort gc");
            return;
        }

        // because the provider has deleted these rows from database,
        // we are safe to delete the corresponding files.
        for (String file_name: file_names) {
            // A row without a filename has no file to remove.
            if (file_name != null) {
                File file = new File(cacheDir, file_name);
                log("remove " + file_name + " -> " + file.delete());
            }
        }
        log("finish gc: removed " + refCount + " garbage images");
    }

    private void collectInBackground(final Context context) {
        new Thread(new Runnable() {
            public void run() {
                collectDefault(context);
            }
        }).start();
    }

    /**
     * Blocks until no holder remains, then claims busy. Returns false without claiming if
     * interrupted while waiting.
     */
    private boolean waitForIdle() {
        synchronized (this) {
            while (busy) {
                try {
                    wait();
                } catch (InterruptedException x) {
                    return false;
                }
            }
            busy = true;
            return true;
        }
    }

    private void setIdle() {
        synchronized (this) {
            busy = false;
            // Wakes a single waiter; it claims busy itself, so waking one is enough.
            notify();
        }
    }

    /**
     * Collect images with refcount equ to 0. The garbage thumbnail and metadata
     * is also delete within this operation.
     */
    public void collectAsync(Context context) {
        // Uses the application context so the background thread does not keep an activity alive.
        collectInBackground(context.getApplicationContext());
    }

    /**
     * Collect images with refcount equ to 0. The garbage thumbnail and metadata
     * is also delete within this operation.
     * 
     * @param context
     * @param file_dir directory holding the image files
     */
    public boolean collect(Context context, File file_dir) {
        if (!waitForIdle()) {
            return false;
        }

        try {
            collectGarbage(context, file_dir);
            return true;
        } finally {
            setIdle();
        }
    }

    /**
     * Claims exclusive access for an import. Pair it with release().
     */
    public void awaitIdle() {
        waitForIdle();
    }

    public boolean collectDefault(Context context) {
        return collect(context, ImageStore.getDefaultCacheDir(context));
    }

    /**
     * Gives up the access taken by awaitIdle().
     */
    public void release() {
        setIdle();
    }

}
