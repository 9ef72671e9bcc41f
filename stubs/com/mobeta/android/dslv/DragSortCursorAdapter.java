// Stand-in for DragSortListView's cursor adapter (not served by any registry): a support-v4 CursorAdapter
// that shows the cursor's rows in the order the list's drops and removes leave them, until the cursor changes.
package com.mobeta.android.dslv;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public abstract class DragSortCursorAdapter extends CursorAdapter implements DragSortListView.DragSortListener {
	/** list position → cursor position; null while the list shows the cursor's own order */
	private ArrayList<Integer> order;

	public DragSortCursorAdapter(Context context, Cursor cursor, boolean autoRequery) {
		super(context, cursor, autoRequery);
	}

	private ArrayList<Integer> order() {
		if (order == null) {
			order = new ArrayList<Integer>();
			for (int i = 0; i < super.getCount(); i++) {
				order.add(i);
			}
		}
		return order;
	}

	private int getCursorPosition(int position) {
		return order == null ? position : order.get(position);
	}

	@Override
	public Cursor swapCursor(Cursor newCursor) {
		order = null;
		return super.swapCursor(newCursor);
	}

	@Override
	public void changeCursor(Cursor cursor) {
		order = null;
		super.changeCursor(cursor);
	}

	@Override
	public int getCount() {
		return order == null ? super.getCount() : order.size();
	}

	@Override
	public Object getItem(int position) {
		return super.getItem(getCursorPosition(position));
	}

	@Override
	public long getItemId(int position) {
		return super.getItemId(getCursorPosition(position));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return super.getView(getCursorPosition(position), convertView, parent);
	}

	@Override
	public void drag(int from, int to) {
	}

	@Override
	public void drop(int from, int to) {
		if (from != to) {
			order().add(to, order().remove(from));
			notifyDataSetChanged();
		}
	}

	@Override
	public void remove(int which) {
		order().remove(which);
		notifyDataSetChanged();
	}
}
