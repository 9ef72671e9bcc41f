package com.cyvotor.ui;

import android.database.Cursor;

/** column indices bound to a cursor */
class CursorHolder extends ColumnIndices {
    /**
     * The cursor these indices were read from; a different cursor needs a new holder.
     */
    Cursor cursor;
}
