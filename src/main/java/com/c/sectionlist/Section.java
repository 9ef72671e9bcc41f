/*
 * One block of a sectioned list that wraps a child adapter. When the section has a title, it adds
 * a header row at local position 0 and shifts the adapter's positions by one. Callers index it
 * with positions local to the section.
 */
package com.c.sectionlist;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

class Section {

    private Object key;
    private ListAdapter adapter;
    private String title;

    Section(Object key, String title, ListAdapter adapter) {
        this.key = key;
        this.title = title;
        this.adapter = adapter;
    }

    Object getKey() {
        return key;
    }

    boolean isHeaderPosition(int position) {
        return hasHeader() && position == 0;
    }

    Object getItem(int position) {
        if (hasHeader()) {
            // The header item is the Section itself; with a header, position 3 maps to adapter
            // item 2.
            return position == 0 ? this : adapter.getItem(position - 1);
        } else {
            return adapter.getItem(position);
        }
    }

    String getTitle() {
        return title;
    }

    View getView(int position, View convertView, ViewGroup parent) {
        if (hasHeader()) {
            if (position == 0) {
                // Header views are built by the outer adapter, so null is returned for the header
                // position.
                return null;
            } else {
                position -= 1;
            }
        }
        return adapter.getView(position, convertView, parent);
    }

    int getItemViewType(int position) {
        if (hasHeader()) {
            if (position == 0) {
                // The header gets no child type here; the outer adapter gives headers their own
                // type.
                return ListAdapter.IGNORE_ITEM_VIEW_TYPE;
            } else {
                position -= 1;
            }
        }
        return adapter.getItemViewType(position);
    }

    ListAdapter getAdapter() {
        return adapter;
    }

    int getCount() {
        int count = adapter.getCount();
        // E.g. an adapter of 4 items under a title counts as 5 rows.
        count += (hasHeader() ? 1 : 0);
        return count;
    }

    boolean hasHeader() {
        // Only a null title means no header; an empty string still gets a header row.
        return title != null;
    }

}
