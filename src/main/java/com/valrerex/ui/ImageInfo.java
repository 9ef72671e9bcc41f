/*
 * Holds one list-image row from a cursor the caller has already positioned. readCursor copies the
 * ids and order by column name and derives the thumbnail path from the image id.
 */
package com.valrerex.ui;

import android.database.Cursor;

public class ImageInfo {
    int position;
    long id;
    long imageId;
    long listId;
    String path;
    int order;

    void readCursor(Cursor cursor) {
        position = cursor.getPosition();
        id = cursor.getLong(cursor.getColumnIndex("_id"));
        imageId = cursor.getLong(cursor.getColumnIndex("image_id"));
        listId = cursor.getLong(cursor.getColumnIndex("list_id"));
        order = cursor.getInt(cursor.getColumnIndex("image_order"));
        path = SlideShow.thumbnailUriFor(imageId);
    }
}
