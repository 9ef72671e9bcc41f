/*
 * Holds one media row read from a cursor positioned on it: the row position, id, orientation, and
 * the _data column turned into a Uri. readCursor expects the cursor to contain the _id,
 * orientation and _data columns.
 */
package com.valrerex.ui;

import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

public class ThumbnailInfo {
    long id;
    Uri uri;
    int orientation;
    Uri dataUri;
    int position;

    void readCursor(Cursor c) {
        int columnIndex;

        // Records the cursor position so the info can be matched back to its row.
        this.position = c.getPosition();

        columnIndex = c.getColumnIndex("_id");
        this.id = c.getLong(columnIndex);

        columnIndex = c.getColumnIndex("orientation");
        this.orientation = c.getInt(columnIndex);

        columnIndex = c.getColumnIndex("_data");
        String dataUriString = c.getString(columnIndex);
        // A null or empty _data value leaves dataUri null.
        Uri dataUri = TextUtils.isEmpty(dataUriString) ? null : Uri.parse(dataUriString);
        // A value without a scheme is a plain file path
        if (dataUri != null && dataUri.getScheme() == null) {
            dataUri = Uri.fromFile(new File(dataUriString));
        }
        this.dataUri = dataUri;
    }
}
