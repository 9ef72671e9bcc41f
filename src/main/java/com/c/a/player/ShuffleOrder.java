/*
 * Builds a random play order over a playlist and keeps a cursor into it. The constructor shuffles
 * every position except the starting one, puts the starting one first, then marks it played so the
 * cursor sits on it. Callers step with nextIndex and previousIndex, which return playlist
 * positions rather than order slots. Each move is reported through markPlayed, which only accepts
 * a neighbor of the cursor.
 */
package com.c.a.player;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class ShuffleOrder {
    private int position;
    private List<ShuffleEntry> items;

    @SuppressWarnings("unused")
    private ShuffleOrder() {
    }

    public ShuffleOrder(Playlist data, int position) {
        shuffle(data, position);
        if (position >= 0)
            markPlayed(position);
    }

    private void shuffle(Playlist data, int position) {
        int count = data.size();

        List<ShuffleEntry> result = new ArrayList<ShuffleEntry>(count);

        for (int i = 0; i < count; i++) {
            if (i != position) {
                ShuffleEntry entry = new ShuffleEntry(i, data.getItem(i));
                result.add(entry);
            }
        }
        Collections.shuffle(result);
        if (position >= 0)
            result.add(0, new ShuffleEntry(position, data.getItem(position)));
        this.items = result;
        this.position = -1;
    }

    /**
     * Moves the cursor to target as a side effect when the entry there holds index; targets
     * outside the list never match.
     */
    private boolean matchAt(int index, int target) {
        return target < 0 || target >= items.size() ? false : items.get(target).index == index ? (this.position = target) == target
                : false;
    }

    private int offsetItem(int offset) {
        int index = position + offset;
        return index < 0 || index >= items.size() ? -1 : items.get(index).index;
    }

    public int nextIndex() {
        return offsetItem(1);
    }

    public void markPlayed(int index) {
        if (!matchAt(index, position + 1) && !matchAt(index, position - 1)) {
            Log.w("ShufflePlayList",
                    "markPlayed: invoked with unexpected position " + index);
        }
    }

    public int previousIndex() {
        return offsetItem(-1);
    }
}
