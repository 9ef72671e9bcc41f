/*
 * Builds one carousel page from a cursor positioned on its row.
 */
package com.media.carousel;

import android.database.Cursor;
import android.support.v4.app.Fragment;

public interface FragmentFactory {
    Fragment createFragment(Cursor cursor);
}
