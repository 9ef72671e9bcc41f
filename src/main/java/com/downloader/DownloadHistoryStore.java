/*
 * Stores Download records in the SQLite table history and reads them back. open builds the store
 * on a writable database from HistoryDatabase, and save inserts records without an id and updates
 * those with one. loadHistory and trimHistory both work from the capacity, newest created_at
 * first, and trimming tells the listener when rows were deleted.
 */
package com.downloader;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DownloadHistoryStore {

	private SQLiteDatabase database;

	public static String TAG = "DownloadHistoryStore";
	private HistoryListener listener;

	private DownloadHistoryStore(SQLiteDatabase database) {
		this.database = database;
	}

	private DownloadHistoryStore() {
		this(null);
	}

	public static DownloadHistoryStore open(Context context) {
		SQLiteOpenHelper helper = new HistoryDatabase(context);
		SQLiteDatabase database = helper.getWritableDatabase();
		return new DownloadHistoryStore(database);
	}

	/**
	 * Drops the id from the values so the primary key is not rewritten; an affected-row count
	 * other than 1 is only logged.
	 */
	private void updateRow(long downloadId, Download download) {
		ContentValues values = download.toContentValues();
		values.remove("id");

		int count = database.update("history", values, "id = ?", new String[]{
				"" + downloadId
		});
		if (count != 1) {
			Log.w(TAG, "unexpected number of rows affected: " + count);
		}
	}

	/**
	 * On success the new row id is stored on the download so its next save updates the row; on
	 * failure (-1) the id stays null.
	 */
	private void insert(Download download) {
		ContentValues values = download.toContentValues();
		long index = database.insert("history", null, values);
		if (index != -1L) {
			download.setDownloadId(index);
		}
	}

	private int capacity = 50;

	public int getCapacity() {
		return capacity;
	}

	/**
	 * Clamped to 10 through 1000: 5 becomes 10, 5000 becomes 1000.
	 */
	public DownloadHistoryStore setCapacity(int capacity) {
		this.capacity = Math.min(1000, Math.max(10, capacity));
		Log.d(TAG, "set capacity to " + getCapacity());
		return this;
	}

	public DownloadHistoryStore setListener(HistoryListener listener) {
		this.listener = listener;
		return this;
	}

	public void save(Download download) {
		Long rawId = download.getDownloadId();
		if (rawId == null) {
			insert(download);
		} else {
			updateRow(rawId, download);
		}
	}

	/**
	 * Reads the newest capacity rows, skips records that fromRecord returns as null, closes the
	 * cursor, then reverses the list so it runs oldest to newest.
	 */
	public List<Download> loadHistory() {
		String orderBy = "created_at DESC";
		int limit = getCapacity();
		Cursor cursor = database.query(false, "history", null, null, null, null, null, orderBy, "" + limit);
		List<Download> downloads = new ArrayList<Download>();
		while (cursor.moveToNext()) {
			Download d = Download.fromRecord(new CursorRow(cursor));
			if (d != null) {
				downloads.add(d);
			}
		}
		cursor.close();
		Collections.reverse(downloads);
		return downloads;
	}

	/**
	 * True only when exactly one row was deleted.
	 */
	public boolean remove(Download download) {
		Long id = download.getDownloadId();
		if (id == null) {
			// item doesn't have an id and therefore not exists
			return false;
		}
		int affectedRows = database.delete("history", "id = ?", new String[]{
				"" + id
		});
		return (affectedRows == 1);
	}

	/**
	 * Keeps the newest capacity rows by created_at and deletes the rest; the listener hears of it
	 * only when something was deleted.
	 */
	public void trimHistory() {
		String where = "id NOT IN (SELECT id FROM history ORDER BY created_at DESC LIMIT " + getCapacity() + ")";
		int affectedRows = database.delete("history", where, null);
		Log.d(TAG, "deleted " + affectedRows + " records");
		if (affectedRows > 0 && listener != null) {
			listener.onHistoryTrimmed(this, affectedRows);
		}
	}
}
