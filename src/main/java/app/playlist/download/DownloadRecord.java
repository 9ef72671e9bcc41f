/*
 * Holds the metadata of one downloaded video file and turns it into a row for the video cache
 * provider. Setters chain by returning the record. fillMissing derives timestamps, title, size,
 * duration and dimensions from the file, and fillThumbnail asks the owning DownloadRecorder for an
 * encoded thumbnail. saveAsync hands the record to an InsertTask, which fills these values off the
 * main thread and then has the recorder insert a filled copy. toContentValues needs created and
 * updated to be set, so fillMissing must run before it.
 */
package app.playlist.download;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.c.shared.TaskExecutor;

import java.io.File;
import java.util.concurrent.Executor;

/**
 * Downloaded File as a playlist item.
 */
public class DownloadRecord {
    /**
     * When non-null, the file takes precedence over destinationUri in toContentValues and is the
     * source of every value fillMissing derives.
     */
    File file;
    String sourceUrl;
    /**
     * Width at index 0 and height at index 1; null until set or read from the file.
     */
    int[] dimensions;
    String title;
    Long fileSize;
    Integer duration;
    String authorName;
    String thumbnailUri;
    Uri destinationUri;
    /**
     * created and updated are epoch milliseconds here and become seconds only when written out.
     */
    Long created;
    Long updated;

    /**
     * Needed by fillThumbnail and saveAsync; only the package constructor and the copy constructor
     * set it.
     */
    DownloadRecorder recorder;

    @SuppressWarnings("unused")
    private DownloadRecord() {
    }

    DownloadRecord(DownloadRecorder recorder, File downloadedFile, String sourceUrl) {
        this.recorder = recorder;
        this.file = downloadedFile;
        this.sourceUrl = sourceUrl;
    }

    /**
     * Copies field by field; the dimensions array reference is shared rather than cloned.
     */
    public DownloadRecord(DownloadRecord o) {
        recorder = o.recorder;
        file = o.file;
        sourceUrl = o.sourceUrl;
        title = o.title;
        fileSize = o.fileSize;
        authorName = o.authorName;
        duration = o.duration;
        thumbnailUri = o.thumbnailUri;
        destinationUri = o.destinationUri;
        created = o.created;
        updated = o.updated;
        dimensions = o.dimensions;
    }

    ContentValues toContentValues() {
        ContentValues values = new ContentValues();

        // Either file or destinationUri must be non-null, since toString is called on the result.
        Uri destinationUri = file != null ? Uri.fromFile(file) : this.destinationUri;
        values.put("destination_uri", destinationUri.toString());
        values.put("title", title);
        values.put("author_name", authorName);
        values.put("video_duration", duration);
        values.put("thumbnail_uri", thumbnailUri);
        // 秒単位に変換
        values.put("created", created / 1000);
        values.put("updated", updated / 1000);
        values.put("filesize", fileSize);
        if (dimensions != null) {
            values.put("video_width", dimensions[0]);
            values.put("video_height", dimensions[1]);
        }
        if (duration != null) {
            values.put("video_duration", duration);
        }

        return values;
    }

    public DownloadRecord setDimensions(int width, int height) {
        dimensions = new int[] { width, height };

        return this;
    }

    public DownloadRecord setDestinationUri(Uri uri) {
        this.destinationUri = uri;
        return this;
    }

    public DownloadRecord setDuration(Integer duration) {
        this.duration = duration;
        return this;
    }

    public DownloadRecord setFileSize(Long fileSize) {
        this.fileSize = fileSize;
        return this;
    }

    public DownloadRecord setTitle(String title) {
        this.title = title;
        return this;
    }

    void fillMissing(Context context) {
        long now = System.currentTimeMillis();
        if (this.created == null) {
            this.created = now;
        }
        if (this.updated == null) {
            this.updated = now;
        }

        if (file != null) {
            if (TextUtils.isEmpty(title)) {
                title = file.getName();
            }
            if (fileSize == null) {
                fileSize = file.length();
            }
            if (duration == null || dimensions == null) {
                // The file is read only when something is missing; a null result leaves duration
                // and dimensions as they were.
                int[] info = DownloadRecorder.readVideoInfo(context, Uri.fromFile(file));
                if (info != null) {
                    if (duration == null) {
                        // The player reports milliseconds, so 95400 becomes 95 seconds.
                        duration = info[2] / 1000;
                    }
                    // A zero width means the player gave no frame size, so dimensions stay null.
                    if (dimensions == null && info[0] > 0) {
                        dimensions = new int[] { info[0], info[1] };
                    }
                }
            }
        }
    }

    void fillThumbnail(Context context) {
        // Needs both recorder and file to be set; the URL may be null when no thumbnail could be
        // made.
        String thumbnailUri = recorder.createThumbnail(file);
        setThumbnailUri(thumbnailUri);
    }

    public void saveAsync(Context context, Executor executor, InsertCallback callback) {
        InsertTask task = new InsertTask(context, recorder, this, callback);
        // The task fills in metadata on the executor and then inserts the row, reporting the new
        // row id to the callback.
        TaskExecutor.execute(executor, task, new Void[0]);
    }

    public DownloadRecord setCreated(Long created) {
        this.created = created;
        return this;
    }

    public DownloadRecord setAuthorName(String authorName) {
        this.authorName = authorName;
        return this;
    }

    public DownloadRecord setUpdated(Long updated) {
        this.updated = updated;
        return this;
    }

    public DownloadRecord setThumbnailUri(String thumbnailUri) {
        this.thumbnailUri = thumbnailUri;
        return this;
    }
}
