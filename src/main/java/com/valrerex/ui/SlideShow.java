/*
 * Plain holder for one slide show row, filled from a cursor by fromCursor, with a helper that
 * turns its thumbnail image id into a thumbnail uri.
 */
package com.valrerex.ui;

import android.database.Cursor;

public class SlideShow {

    public long id;
    public String name;

    /** number of images */
    public int imageCount;
    /** image shown as thumbnail of the slide show */
    public long thumbnailImageId;

    private SlideShow () {
        // nop ctor
    }

    public static SlideShow fromCursor(Cursor cursor) {
        SlideShow result = new SlideShow();
        result.populate(cursor);
        return result;
    }

    public static String thumbnailUriFor(long id) {
        return id > 0 ? "x-thumbnail://slideshow.image/" + id : null;
    }

    private void populate(Cursor cursor) {
        // getColumnIndex returns -1 for a missing column, so the cursor must include all four
        // columns.
        id = cursor.getLong(cursor.getColumnIndex("_id"));
        name = cursor.getString(cursor.getColumnIndex("name"));
        imageCount = cursor.getInt(cursor.getColumnIndex("image_count"));
        thumbnailImageId = cursor.getLong(cursor.getColumnIndex("thumbnail_image_id"));
    }

    public String getThumbnailUri() {

        return thumbnailUriFor(thumbnailImageId);
    }

}
