/*
 * Pairs a section with a position local to it, so the outer adapter can forward item, view and
 * header queries after a single lookup.
 */
package com.c.sectionlist;

import android.view.View;
import android.view.ViewGroup;

class SectionEntry {

    Section section;
    /**
     * Local to the section, counting the header row as position 0 when there is one.
     */
    int position;

    SectionEntry(Section section, int position) {
        this.section = section;
        this.position = position;
    }

    boolean isHeader() {
        return section.isHeaderPosition(position);
    }

    Object getItem() {
        return section.getItem(position);
    }

    View getView(View convertView, ViewGroup parent) {
        return section.getView(position, convertView, parent);
    }

}
