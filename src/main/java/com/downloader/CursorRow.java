/*
 * Adapts the current row of an Android cursor to ColumnReader; the caller moves the cursor between
 * rows, and a column the cursor lacks yields null instead of an exception.
 */
package com.downloader;

import android.database.Cursor;

class CursorRow
        implements ColumnReader {

	public String readString(String name) {
		// getColumnIndex returns -1 for an unknown name, which the check turns into null.
		int index = cursor.getColumnIndex(name);
		if (index < 0) {
			return null;
		}
		return cursor.getString(index);
	}

	public Integer readInt(String name) {
		int index = cursor.getColumnIndex(name);
		if (index < 0) {
			return null;
		}
		return cursor.getInt(index);
	}

	public Long readLong(String name) {
		int index = cursor.getColumnIndex(name);
		if (index < 0) {
			return null;
		}
		return cursor.getLong(index);
	}

	public Double readDouble(String name) {
		int index = cursor.getColumnIndex(name);
		if (index < 0) {
			return null;
		}
		return cursor.getDouble(index);
	}

	private Cursor cursor;

	private CursorRow() {
		this(null);
	}

	CursorRow(Cursor cursor) {
		this.cursor = cursor;
	}

}
