/*
 * Holds one picker entry: a value, an icon resource and a label. toString returns the label, which
 * ArrayAdapter shows as the cell's text.
 */
package com.valrerex.app.picker;

class PickerItem {
	final PickerItemList outer;
	public final Object value;
	public final int iconRes;
	public final String label;

	PickerItem(PickerItemList outer, Object value, int iconRes, String label) {
		this.outer = outer;
		this.value = value;
		this.iconRes = iconRes;
		this.label = label;
	}

	@Override
	public String toString() {
		return this.label;
	}
}
