/*
 * Array adapter for picker cells. The base ArrayAdapter fills each cell's text view from the
 * element's toString, which is the item label, and getView then sets the cell's icon from the
 * matching PickerItem's iconRes.
 */
package com.valrerex.app.picker;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import info.slice82cut.soediv.R;

class IconItemAdapter extends ArrayAdapter<Object> {
	final PickerItemList outer;
	final Object[] items;

    IconItemAdapter(PickerItemList outer, Context context, int resource, int textViewResourceId, Object[] objects, Object[] items) {
		super(context, resource, textViewResourceId, objects);
		this.outer = outer;
        this.items = items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Assumes items lines up index for index with the adapter's objects and holds only
		// PickerItem values. PickerItemList passes the same array for both.
		PickerItem item = (PickerItem) items[position];
		View view = super.getView(position, convertView, parent);
		ImageView icon = (ImageView) view.findViewById(R.id.imageView);
		icon.setImageResource(item.iconRes);
		return view;
	}
}
