/*
 * Pages fragments from a Cursor, repeating its rows many times to fake endless scrolling. getCount
 * reports the inflated count, getItem folds a page back onto a cursor row, and getVirtualCount
 * gives a starting offset far from both ends. An invalid cursor reads as empty.
 */
package com.media.carousel;

import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 *
 * This adapter supports both finite and infinite scrolling.
 *
 */
abstract class CursorPagerBase extends FragmentPagerAdapter {

    boolean dataValid;
    private boolean circular;
    private CursorObserver observer;
    private Cursor cursor;
    private int repeatCount;

    public CursorPagerBase(FragmentManager fm, Cursor cursor, int repeatCount) {
        super(fm);
        this.cursor = cursor;
        this.repeatCount = repeatCount;
        // Only a repeat count above 1 enables wrapping; the boolean constructor picks 1000 or 1.
        this.circular = repeatCount > 1;
        if (cursor != null) {
            dataValid = true;
            // register the observer on the new cursor
            observer = new CursorObserver();
            observer.owner = this;
            if (observer != null) {
                cursor.registerDataSetObserver(observer);
            }
        }
    }

    public CursorPagerBase(FragmentManager fm, Cursor cursor, boolean hasInfiniteScrolling) {
        this(fm, cursor, hasInfiniteScrolling ? 1000 : 1);
    }

    public int getRealCount() {
        return (dataValid && cursor != null) ? cursor.getCount() : 0;
    }

    @Override
    public Fragment getItem(int position) {
        // Folds the page onto a row: with 5 rows, page 502 reads row 2. A zero real count would
        // divide by zero, but getCount is then zero too.
        position = position % getRealCount();
        cursor.moveToPosition(position);

        return createFragment(position, cursor);
    }

    /**
     * endless: 1000 times of the actual count. <br>
     * limited: the actual count.
     */
    @Override
    public int getCount() {
        return circular ? getRealCount() * repeatCount : getRealCount();
    }

    protected abstract Fragment createFragment(int position, Cursor cursor);

    int getVirtualCount() {
        // With 1000 repeats this is 100 cycles of rows, leaving room to swipe backward;
        // non-wrapping adapters start at 0.
        return circular ? getRealCount() * Math.min(100, repeatCount / 2) : 0;
    }
}
