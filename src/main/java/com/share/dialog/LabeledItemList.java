/*
 * Keeps items and their labels in two parallel lists that are always the same length, so an index
 * into getLabels picks the matching item through get.
 */
package com.share.dialog;

import java.util.ArrayList;
import java.util.List;

public class LabeledItemList<T> {

    private List<T> items = new ArrayList<T>();
    private List<CharSequence> labels = new ArrayList<CharSequence>();

    public int size() {
        return items.size();
    }

    public int add(T t, CharSequence label) {
        items.add(t);
        labels.add(label);
        assert (items.size() == labels.size());
        return items.size() - 1;
    }

    public T get(int index) {
        return items.get(index);
    }

    /**
     * Copies the labels into a fresh array sized to the item count.
     */
    public CharSequence[] getLabels() {
        CharSequence[] array = new CharSequence[size()];
        labels.toArray(array);
        return array;
    }

}
