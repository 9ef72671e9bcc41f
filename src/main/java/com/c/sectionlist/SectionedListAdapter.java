/*
 * Stacks several child adapters, each under an optional header, into one flat list adapter. A
 * global position is mapped to a section and a local position by walking the sections in order and
 * summing their row counts, so each lookup is linear in the number of sections. Headers share view
 * type 0 and are drawn by the subclass, while each section's item types are shifted past those of
 * earlier sections. Changes in any child adapter are relayed to this adapter's observers.
 */
package com.c.sectionlist;

import android.database.DataSetObserver;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.util.ArrayList;

public abstract class SectionedListAdapter extends BaseAdapter {

    /**
     * Insertion order is display order.
     */
    private ArrayList<Section> sections = new ArrayList<Section>();

    /**
     * Returns null for negative positions or positions past the end; e.g. with sections of 3 and 5
     * rows, position 4 falls in the second section at local position 1.
     */
    private SectionEntry findEntry(int position) {
        int sectionStart = 0;
        for (Section section : sections) {
            int count = section.getCount();
            if (sectionStart <= position && position < sectionStart + count) {
                return new SectionEntry(section, position - sectionStart);
            }
            sectionStart += count;
        }
        return null;
    }

    /**
     * Returns the child adapter's item count, without the header, for the first section whose key
     * equals the given one, or -1 if none matches; the key must not be null.
     */
    public int getSectionCount(Object key) {
        for (Section section : sections) {
            if (key.equals(section.getKey())) {
                return section.getAdapter().getCount();
            }
        }
        return -1;
    }

    /**
     * Returns the global start of the section, or of its first item when containsHeader is true
     * and the section has a header, and -1 if the key is absent; e.g. after a 4-row section, a
     * titled section starts at 4 and its first item is at 5.
     */
    public int getSectionPosition(Object key, boolean containsHeader) {
        int sectionStart = 0;
        for (Section section : sections) {
            if (key.equals(section.getKey())) {
                if (containsHeader && section.hasHeader()) {
                    sectionStart += 1;
                }
                return sectionStart;
            } else {
                int count = section.getCount();
                sectionStart += count;
            }
        }
        return -1;
    }

    /**
     * Called for header rows with the section's key and its non-null title; convertView can come
     * from any header because all headers share one type.
     */
    protected abstract View getHeaderView(Object key, String title, View convertView, ViewGroup parent);


    public void addSection(Object key, String title, ListAdapter adapter) {
        Section s = new Section(key, title, adapter);
        sections.add(s);
        // Registers the shared observer so changes in the child adapter refresh the combined list.
        adapter.registerDataSetObserver(observer);
        notifyDataSetChanged();
    }
    
    /**
     * One observer shared by every child adapter; it relays both change and invalidation to this
     * adapter's own observers.
     */
    private DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }
        
        @Override
        public void onInvalidated() {
            notifyDataSetInvalidated();
        }
    };

    /**
     * Splits a selection keyed by global position into one array per section, keyed by position
     * within the child adapter, with headers skipped; e.g. for a titled 2-item section followed by
     * an untitled 3-item section, global positions 1 and 4 become item 0 of the first and item 1
     * of the second.
     */
    public SparseBooleanArray[] splitSelection(SparseBooleanArray total) {
        SparseBooleanArray[] result = new SparseBooleanArray[sections.size()];
        for (int i = 0; i < result.length; i++) {
            // The argument is only an initial capacity.
            result[i] = new SparseBooleanArray(sections.get(i).getAdapter().getCount());
        }
        int sectionStart = 0;
        for (int j = 0; j < result.length; j++) {
            Section section = sections.get(j);
            SparseBooleanArray item = result[j];
            int offset = section.hasHeader() ? 1 : 0;
            int count = section.getAdapter().getCount();
            for (int i = 0; i < count; i++) {
                if (total.get(i + offset + sectionStart)) {
                    item.put(i, true);
                }
            }
            sectionStart += section.getCount();
        }
        return result;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Headers are disabled, so not every row is enabled.
        return false;
    }

    @Override
    public int getCount() {
        int count = 0;
        for (Section section : sections) {
            count += section.getCount();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        SectionEntry entry = findEntry(position);
        return entry == null ? null : entry.getItem();
    }

    @Override
    public long getItemId(int position) {
        // IDs are positions, so an item's ID changes when rows are added before it.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        SectionEntry entry = findEntry(position);
        if (entry == null) {
            return IGNORE_ITEM_VIEW_TYPE;
        } else if (!entry.isHeader()) {
            // Adds 1 for the header type plus the type counts of all earlier sections; e.g. if the
            // first section's adapter has 2 types, item type 1 of the second section becomes 1 + 2
            // + 1 = 4.
            int type = entry.section.getItemViewType(entry.position);
            int offset = 1;
            for (Section section : sections) {
                if (section == entry.section) {
                    break;
                } else {
                    offset += section.getAdapter().getViewTypeCount();
                }
            }
            return offset + type;
        } else {
            // Every header uses type 0.
            return 0;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SectionEntry entry = findEntry(position);
        // Header rows come from the subclass; other rows come from the child adapter at the local
        // position.
        return entry == null ? null : entry.isHeader()
                ? getHeaderView(entry.section.getKey(), entry.section.getTitle(), convertView, parent)
                : entry.getView(convertView, parent);
    }

    @Override
    public int getViewTypeCount() {
        // One extra type for headers; this must match the offsets used in getItemViewType.
        int typeCount = 1;
        for (Section section : sections) {
            typeCount += section.getAdapter().getViewTypeCount();
        }
        return typeCount;
    }

    @Override
    public boolean isEnabled(int position) {
        SectionEntry entry = findEntry(position);
        // Headers and out-of-range positions cannot be clicked; items defer to their child adapter
        // at the local position.
        if (entry == null || entry.isHeader()) {
            return false;
        } else {
            return entry.section.getAdapter().isEnabled(entry.position);
        }
    }

}
