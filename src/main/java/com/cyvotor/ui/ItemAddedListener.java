package com.cyvotor.ui;

/**
 * Must be non-null when passed to addToPlaylist, which calls it unchecked.
 */
public interface ItemAddedListener {

    /** called on assync item added callback. */
    public void onItemAdded(long recordId);

}
