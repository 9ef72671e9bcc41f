/*
 * One unit of database work, run by HistoryDatabase inside a transaction.
 */
package com.downloader;

import android.database.sqlite.SQLiteDatabase;

interface DatabaseAction {
	void execute(SQLiteDatabase sqlitedatabase);
}
