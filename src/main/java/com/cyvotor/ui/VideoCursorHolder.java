package com.cyvotor.ui;

import android.database.Cursor;

/** column indices bound to a cursor */
class VideoCursorHolder extends ColumnIndices {
    /**
     * Compared by identity in toEntry to decide when to rebind column indices.
     */
    Cursor cursor;
}
