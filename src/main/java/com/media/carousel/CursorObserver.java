/*
 * Relays cursor changes to its adapter, marking data valid or invalid and refreshing pages; owner
 * must be set before registration.
 */
package com.media.carousel;

import android.database.DataSetObserver;

class CursorObserver extends DataSetObserver {
    CursorPagerBase owner;

    @Override
    public void onChanged() {
        owner.dataValid = true;
        owner.notifyDataSetChanged();
    }

    @Override
    public void onInvalidated() {
        owner.dataValid = false;
        owner.notifyDataSetChanged();
    }
}
