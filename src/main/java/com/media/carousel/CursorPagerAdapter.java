/*
 * Cursor-backed pager adapter with endless scrolling that delegates fragment creation to a
 * factory.
 */
package com.media.carousel;

import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

class CursorPagerAdapter extends CursorPagerBase {
    private FragmentFactory fragmentFactory;

    CursorPagerAdapter(FragmentManager fm, Cursor cursor, FragmentFactory fragmentFactory) {
        super(fm, cursor, true);
        this.fragmentFactory = fragmentFactory;
    }

    @Override
    protected Fragment createFragment(int position, Cursor cursor) {
        // The base class has already moved the cursor to the row, so the position is not passed
        // on.
        return this.fragmentFactory.createFragment(cursor);
    }
}
