/*
 * Turns the current row of a media store cursor into a MediaEntry. Column positions are resolved
 * by bindColumns into a ColumnIndices and can be reused across rows; readItem resolves them itself
 * when none are passed. The path column decides between a File and a URI, and the resolution text
 * is split into width and height.
 */
package com.cyvotor.ui;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;

class MediaCursorMapper {
    public static MediaEntry readItem(Cursor cur, ColumnIndices ids) {
        // Passing null makes each call resolve every column index again; a caller reading many
        // rows can bind once and pass the result in.
        if (ids == null) {
            ids = new ColumnIndices();
            bindColumns(ids, cur);
        }

        MediaEntry item = new MediaEntry();

        item.id = cur.getLong(ids.id);

        String path = cur.getString(ids.path);
        // A plain absolute path such as /sdcard/a.mp4 parses with no scheme, so it is kept as a
        // File and uri is cleared. A value such as a content URI keeps its Uri, and file stays
        // null.
        Uri uri = Uri.parse(path);

        assert uri != null;
        File file = null;

        if (uri.getScheme() == null) {
            file = new File(path);
            // an absolute path. but does not have the file scheme:
            uri = null;
        }

        // An empty resolution yields 0x0 instead of failing.
        int[] resolution = parseResolution(cur.getString(ids.resolution));

        item.path = path;
        item.file = file;
        item.uri = uri;
        item.mimeType = cur.getString(ids.mimeType);
        item.size = cur.getLong(ids.size);
        item.title = cur.getString(ids.title);
        item.artist = cur.getString(ids.artist);
        item.width = resolution[0];
        item.height = resolution[1];
        item.duration = cur.getLong(ids.duration);
        // Media store date columns hold seconds; multiplying by 1000 gives milliseconds, so 60
        // becomes 60000. The long multiply avoids int overflow.
        item.dateAdded = cur.getLong(ids.dateAdded) * 1000L;
        item.dateModified = cur.getLong(ids.dateModified) * 1000L;
        return item;
    }

    /**
     * getColumnIndex returns -1 for a column the cursor lacks, so the cursor's projection must
     * include each column that readItem reads.
     */
    public static void bindColumns(ColumnIndices ids, Cursor cursor) {
        ids.id = cursor.getColumnIndex(MediaStore.MediaColumns._ID);
        ids.path = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
        ids.mimeType = cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE);
        ids.title = cursor.getColumnIndex(MediaStore.MediaColumns.TITLE);
        ids.artist = cursor.getColumnIndex(MediaStore.Video.VideoColumns.ARTIST);
        ids.duration = cursor.getColumnIndex(MediaStore.Video.VideoColumns.DURATION);
        ids.size = cursor.getColumnIndex(MediaStore.MediaColumns.SIZE);
        ids.resolution = cursor.getColumnIndex("resolution");
        ids.dateAdded = cursor.getColumnIndex(MediaStore.MediaColumns.DATE_ADDED);
        ids.dateModified = cursor.getColumnIndex(MediaStore.MediaColumns.DATE_MODIFIED);
    }

    /**
     * Expects "WIDTHxHEIGHT", so "1280x720" gives {1280, 720}. Both values are stored only after
     * both parse, so a non-numeric part such as "abcx720" leaves {0, 0}.
     */
    public static int[] parseResolution(String resolution) {
        int[] res = {0, 0};

        if (!TextUtils.isEmpty(resolution)) {
            String[] wh = TextUtils.split(resolution, "x");
            try {
                int width = Integer.parseInt(wh[0]);
                int height = Integer.parseInt(wh[1]);
                res[0] = width;
                res[1] = height;
            }
            catch (NumberFormatException ignore) {
            }
        }

        return res;
    }

}
