/*
 * A checkable cell for an image grid that inflates its own layout with a checkbox and always
 * measures as a square.
 */
package com.valrerex.ui;

import android.content.Context;
import android.widget.AbsListView;

import com.c.sectionlist.CheckableFrameLayout;

import info.slice82cut.soediv.R;

public class ImageCellView extends CheckableFrameLayout {

	public ImageCellView(Context context) {
		// The default layout is the importer's image cell, with the view whose id is selected
		// serving as its checkbox.
		this(context, R.layout.image_importer__element_image_cell, R.id.selected);
	}

	public ImageCellView(Context context, int layoutId, int checkboxId) {
		super(context, layoutId, checkboxId);
	}
	
	@Override
	protected void inflateContent(Context context, int layoutId, int checkboxId) {
		// The params are set before inflating so that the cell fills its slot in the AbsListView
		// that hosts it.
		setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
		super.inflateContent(context, layoutId, checkboxId);
	}

	// square cells: the height follows the width
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
	}
}
