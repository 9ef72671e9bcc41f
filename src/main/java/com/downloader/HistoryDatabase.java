/*
 * Creates and upgrades the SQLite database "download" at version 2, holding the history table and
 * its created_at index. Creation and each upgrade run inside one transaction, so an exception
 * leaves no partial schema.
 */
package com.downloader;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class HistoryDatabase
        extends SQLiteOpenHelper {
	private static final String[] INDEX_SQL = {
			"CREATE INDEX history_created_at_index" +
					" ON history (created_at)"
	};

	final void createIndexes(SQLiteDatabase database) {
		for (String command : INDEX_SQL) {
			database.execSQL(command);
		}
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		runInTransaction(database, new DatabaseAction() {
			public void execute(SQLiteDatabase database) {
				database.execSQL(CREATE_TABLE_SQL);
				createIndexes(database);
			}
		});
	}

	@Override
	public void onUpgrade(final SQLiteDatabase database, final int fromVersion, final int targetVersion) {
        runInTransaction(database, new DatabaseAction() {
            public void execute(SQLiteDatabase database) {
                // Applies single-version steps in order, e.g. going from 1 to 2 runs
                // upgradeStep(1, 2) once.
                for (int from = fromVersion, to = (fromVersion + 1); from < targetVersion; ++from, ++to) {
                    upgradeStep(database, from, to);
                }
            }
        });
	}

	/**
	 * Only the step to version 2 is defined; any other step throws, which rolls the whole upgrade
	 * back.
	 */
	final void upgradeStep(SQLiteDatabase database, int from, int to) {
		if (to != from + 1) {
			throw new RuntimeException("DUH");
		}
		switch (to) {
			case 2:
				database.execSQL("ALTER TABLE history ADD COLUMN relitem_page_uri STRING");
				break;
			default:
				throw new RuntimeException("DUH");
		}
	}

	/**
	 * endTransaction commits only if setTransactionSuccessful ran; an exception from the action
	 * skips that call and rolls back.
	 */
	private void runInTransaction(SQLiteDatabase database, DatabaseAction action) {
		database.beginTransaction();
		try {
			action.execute(database);
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
	}

	HistoryDatabase(Context context) {
		super(context, "download", null, 2);
	}

	/**
	 * Already includes relitem_page_uri, so a freshly created version 2 database needs no upgrade
	 * step.
	 */
	static final String CREATE_TABLE_SQL = "CREATE TABLE history (id INTEGER PRIMARY KEY NOT NULL," +
			"created_at REAL NOT NULL," +
			"resource_uri STRING NOT NULL," +
			"display_name STRING," +
			"status INTEGER NOT NULL DEFAULT 0," +
			"length INTEGER NOT NULL DEFAULT -1," +
			"error_code INTEGER NOT NULL DEFAULT 0," +
			"saved_path STRING," +
			"media_type STRING," +
			"content_type STRING," +
            "relitem_page_uri STRING" +
            ")";
}
