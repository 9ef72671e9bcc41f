// Stand-in for DragSortListView (not served by any registry): a ListView whose rows can be dragged to a new
// place by its visible drag handle (the view whose id the layout gives as attribute drag_handle_id; no handle,
// no drag). While a row is dragged the listener hears drag(from, to) for each row it passes, and drop(from, to)
// when it is let go.
package com.mobeta.android.dslv;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

public class DragSortListView extends ListView {
	public interface DragListener {
		void drag(int from, int to);
	}

	public interface DropListener {
		void drop(int from, int to);
	}

	public interface RemoveListener {
		void remove(int which);
	}

	public interface DragSortListener extends DropListener, DragListener, RemoveListener {
	}

	private DragSortListener listener;
	private int dragHandleId;
	private int dragFrom = AdapterView.INVALID_POSITION;
	private int dragTo = AdapterView.INVALID_POSITION;

	public DragSortListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		int attr = context.getResources().getIdentifier("drag_handle_id", "attr", context.getPackageName());
		if (attr != 0) {
			TypedArray a = context.obtainStyledAttributes(attrs, new int[] {attr});
			dragHandleId = a.getResourceId(0, 0);
			a.recycle();
		}
	}

	public void setDragSortListener(DragSortListener listener) {
		this.listener = listener;
	}

	private boolean onDragHandle(int position, MotionEvent ev) {
		View row = getChildAt(position - getFirstVisiblePosition());
		View handle = row == null ? null : row.findViewById(dragHandleId);
		if (handle == null || handle.getVisibility() != View.VISIBLE) {
			return false;
		}
		int x = (int) ev.getX() - row.getLeft();
		int y = (int) ev.getY() - row.getTop();
		for (View v = handle; v != row; v = (View) v.getParent()) {
			x -= v.getLeft() - v.getScrollX();
			y -= v.getTop() - v.getScrollY();
		}
		return x >= 0 && y >= 0 && x < handle.getWidth() && y < handle.getHeight();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && listener != null && dragHandleId != 0) {
			int position = pointToPosition((int) ev.getX(), (int) ev.getY());
			if (position != AdapterView.INVALID_POSITION && onDragHandle(position, ev)) {
				dragFrom = position;
				dragTo = position;
				return true;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (dragFrom == AdapterView.INVALID_POSITION) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			int position = pointToPosition((int) ev.getX(), (int) ev.getY());
			if (position != AdapterView.INVALID_POSITION && position != dragTo) {
				dragTo = position;
				listener.drag(dragFrom, dragTo);
			}
			break;
		case MotionEvent.ACTION_UP:
			int from = dragFrom;
			dragFrom = AdapterView.INVALID_POSITION;
			listener.drop(from, dragTo);
			break;
		case MotionEvent.ACTION_CANCEL:
			int start = dragFrom;
			dragFrom = AdapterView.INVALID_POSITION;
			listener.drop(start, start);
			break;
		default:
			break;
		}
		return true;
	}
}
