package app.playlist.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.playlist.provider.PlaylistContract;
import app.playlist.provider.PlaylistMemberContract;

public class PlaylistDatabaseHelper extends SQLiteOpenHelper {
	private static final String TAG = PlaylistDatabaseHelper.class
			.getSimpleName();
	private static final int DATABASE_VERSION = 25;

	public PlaylistDatabaseHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory) {
		super(context, name, factory, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createVideoCacheTable(db);
		createPlaylistTable(db);
		createPlaylistVideoTable(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	private static void executeSql(SQLiteDatabase database, String sql) {
		database.execSQL(sql);
	}

	private static void createVideoCacheTable(SQLiteDatabase database) {
		String sql = "CREATE TABLE video_caches "
				+ " (_id INTEGER PRIMARY KEY autoincrement"
				+ ", created INTEGER NOT NULL, updated INTEGER"
				+ ", source_uri TEXT" + ", destination_uri TEXT NOT NULL"
				+ ", title TEXT" + ", thumbnail_uri TEXT" + ", author_name TEXT"
				+ ", filesize INTEGER" + ", video_width INTEGER"
				+ ", video_height INTEGER" + ", video_duration INTEGER"
				+ " );";
		executeSql(database, sql);
	}

	private static void createPlaylistTable(SQLiteDatabase database) {
		String sql = "CREATE TABLE " + PlaylistContract.path
				+ "(_id INTEGER PRIMARY KEY autoincrement"
				+ ", created INTEGER NOT NULL, updated INTEGER"
				+ ", name TEXT NOT NULL"
				+ ", video_count INTEGER NOT NULL DEFAULT 0"
				+ ", thumbnail_uri TEXT );";
		executeSql(database, sql);
	}

	private static void createPlaylistVideoTable(SQLiteDatabase database) {
		String sql = "CREATE TABLE " + PlaylistMemberContract.path
				+ "(_id INTEGER PRIMARY KEY autoincrement"
				+ ", playlist_id INTEGER NOT NULL"
				+ ", video_cache_id INTEGER NOT NULL"
				+ ", play_order INTEGER NOT NULL);";
		executeSql(database, sql);

		sql = "CREATE INDEX idx_playlist_id ON "
				+ PlaylistMemberContract.path + "(playlist_id)";
		executeSql(database, sql);
	}
}
