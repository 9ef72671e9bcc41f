/*
 * Collects labelled, iconed values in insertion order and returns each one's index. A position
 * chosen in the adapter from createAdapter therefore maps back to its value through getItem. The
 * adapter works on an array snapshot taken when createAdapter is called, so items added later do
 * not appear in it.
 */
package com.valrerex.app.picker;

import android.content.Context;
import android.widget.ArrayAdapter;

import info.slice82cut.soediv.R;

import java.util.ArrayList;
import java.util.List;

public class PickerItemList<T> {
	private List items = new ArrayList();
	private Context context;

	public PickerItemList(Context context) {
		this.context = context;
	}

	public int addItemByResource(int iconRes, int stringValueResource, T value) {
		return addItem(iconRes, context.getString(stringValueResource), value);
	}

	public int addItem(int iconRes, String labelText, T value) {
		items.add(new PickerItem(this, value, iconRes, labelText));
		// The returned index is the item's position in any adapter built afterwards; for example,
		// the third item added returns 2.
		return items.size() - 1;
	}

	public ArrayAdapter<?> createAdapter(Context context) {
		Object[] itemsArray = items.toArray(new Object[0]);
		return new IconItemAdapter(this, this.context, R.layout.element_item_picker_cell, R.id.text, itemsArray, itemsArray);
	}

	public T getItem(int index) {
		// Unchecked cast to T. A value of another type fails only where the caller uses it, and an
		// out-of-range index throws IndexOutOfBoundsException.
		return (T) ((PickerItem) items.get(index)).value;
	}
}
