/*
 * Writes finished downloads into the video cache content provider and edits their titles there.
 * Callers get a DownloadRecord from createRecord, fill it, and save it. InsertTask then reaches
 * createThumbnail and readVideoInfo through the record before insertRecord stores a filled copy
 * and reports the new row id. Thumbnails are stored inline as a Base64 PNG string rather than as a
 * file, and stored timestamps are in seconds.
 */
package app.playlist.download;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Base64OutputStream;

import app.playlist.provider.VideoCacheContentProvider;
import app.playlist.provider.VideoCacheContract;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * ダウンロード終了時にDBに登録する。
 */
public class DownloadRecorder {
    private static final String TAG = DownloadRecorder.class.getSimpleName();

    /** シングルトンインスタンス */
    private static DownloadRecorder INSTANCE = new DownloadRecorder();

    /**
     * このクラスのインスタンスを返す。
     *
     * @return このクラスのインスタンス。
     */
    public static DownloadRecorder getInstance() {
        return INSTANCE;
    }

    private String encodeThumbnail(Bitmap thumbnail) {
        if (thumbnail == null) {
            return null;
        }

        String thumbnailUrl = null;
        ByteArrayOutputStream outputBuffer = new ByteArrayOutputStream();
        // NO_WRAP keeps the output on one line, and URL_SAFE avoids '+' and '/', so the text can
        // sit in a URI.
        Base64OutputStream encodedStream = new Base64OutputStream(outputBuffer, Base64.NO_WRAP | Base64.URL_SAFE);
        boolean outputOk = false;
        try {
            // PNG is lossless, so the quality argument 0 has no effect.
            outputOk = thumbnail.compress(Bitmap.CompressFormat.PNG, 0, encodedStream);
        } finally {
            try {
                // Closing flushes the last Base64 block and its padding into outputBuffer, so it
                // must happen before the buffer is read.
                encodedStream.close();
            } catch (IOException e) {
                // Ignored.
            }
        }
        // A failed compress yields null instead of a partial string.
        if (!outputOk) {
            return null;
        }
        try {
            // Base64 output is ASCII, so decoding the bytes as UTF-8 gives the encoded text
            // unchanged.
            thumbnailUrl = "x-thumbnail:///" + outputBuffer.toString("UTF-8");
        } catch (UnsupportedEncodingException dropped) {
            // Ignored
        }

        return thumbnailUrl;
    }

    String createThumbnail(File file) {
        String thumbnailUrl = null;

        // Gives null when no frame can be extracted, and encodeThumbnail passes that on as a null
        // URL.
        Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(file.getAbsolutePath(),
                MediaStore.Images.Thumbnails.MICRO_KIND);
        thumbnailUrl = encodeThumbnail(thumbnail);

        return thumbnailUrl;
    }

    private void stampUpdated(ContentValues values) {
        // 秒単位にする。
        values.put("updated", System.currentTimeMillis() / 1000);
    }

    /**
     * 動画ファイルの情報を読み込む。
     *
     * @param uri     動画ファイルのuri
     * @return 動画ファイルの情報、取得できた情報のみ。
     * width, height, duration
     */
    public static int[] readVideoInfo(Context context, Uri uri) {
        // Stays null when any step throws, for example an unreadable URI or a failed prepare;
        // callers treat null as no information.
        int[] videoInfo = null;

        try {
            MediaPlayer player = null;
            try {
                player = new MediaPlayer();
                player.setDataSource(context, uri);
                player.prepare();
                int videoWidth = player.getVideoWidth();
                int videoHeight = player.getVideoHeight();
                int duration = player.getDuration();
                // When either dimension is missing, both are reported as 0 so callers can test
                // index 0; duration is in milliseconds.
                if (videoWidth > 0 && videoHeight > 0) {
                    videoInfo = new int[] { videoWidth, videoHeight, duration };
                } else {
                    videoInfo = new int[] { 0, 0, duration };
                }
            } finally {
                if (player != null) {
                    // Released in every case, so the native player is freed even when prepare
                    // throws.
                    player.release();
                }
            }
        } catch (Exception ignored) {

        }

        return videoInfo;
    }

    /**
     * ダウンロードファイルからレコードを作成する。
     *
     * @param downloadedFile ダウンロード済みファイル
     * @return 新しいレコード
     */
    public DownloadRecord createRecord(File downloadedFile, String sourceUrl) {
        return new DownloadRecord(this, downloadedFile, sourceUrl);
    }

    /**
     * タイトル名を修正する。
     */
    public void updateTitle(Context context, long videoCacheId, String title) {
        // Only title and updated change; the row is addressed by appending the id to the
        // provider's content URI.
        ContentValues values = new ContentValues();
        stampUpdated(values);
        values.put("title", title);
        Uri targetRecordUri = ContentUris.withAppendedId(
                VideoCacheContentProvider.withAuthority(context, VideoCacheContract.contentUri),
                videoCacheId);

        context.getContentResolver().update(targetRecordUri, values, null, null);
    }

    void insertRecord(Context context, DownloadRecord aRecord, InsertCallback callback) {
        // make modifiable copy
        DownloadRecord record = new DownloadRecord(aRecord);
        // Filling the copy leaves the caller's record untouched. Values InsertTask already filled
        // are kept, because fillMissing only sets null or empty fields.
        record.fillMissing(context);
        ContentValues values = record.toContentValues();

        Uri contentUri = VideoCacheContentProvider.withAuthority(context, VideoCacheContract.contentUri);
        final ContentResolver resolver = context.getContentResolver();
        Uri recordUri = resolver.insert(contentUri, values);

        // The row id is parsed from the last path segment of the URI that insert returns.
        callback.onRecordInserted(ContentUris.parseId(recordUri));
    }
}
