/*
 * Pairs a playlist position with its item for shuffle ordering.
 */
package com.c.a.player;

/* package */class ShuffleEntry {
    /* package */int index;
    /* package */Object item;

    ShuffleEntry(int index, Object item) {
        this.index = index;
        this.item = item;
    }
}
