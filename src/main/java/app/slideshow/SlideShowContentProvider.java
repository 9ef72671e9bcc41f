package app.slideshow;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.BaseColumns;

import java.util.Arrays;

/**
 * The slide-show database: lists, imported images, list membership, thumbnail blobs and the
 * browser's view of a list's images. Each table is reached as {@code content://<authority>/<table>}
 * and {@code .../<table>/<_id>}; see {@link #getContentUri(Context, Class)}.
 */
public class SlideShowContentProvider extends ContentProvider {

    private static final Class<?>[] TABLES = {
            ImageTable.class, ImageBlobTable.class, ListTable.class, ListImageTable.class, SlideShowImage.class
    };

    private static final String[] NAMES = {
            ImageTable.NAME, ImageBlobTable.NAME, ListTable.NAME, ListImageTable.NAME, SlideShowImage.NAME
    };

    private static final String[][] SCHEMAS = {
            ImageTable.SCHEMA, ImageBlobTable.SCHEMA, ListTable.SCHEMA, ListImageTable.SCHEMA, SlideShowImage.SCHEMA
    };

    /** the tables a change of an image reaches (its blob goes with it, and the list images join its columns) */
    private static final String[] IMAGE_CHANGES = {
            ImageTable.NAME, ImageBlobTable.NAME, ListImageTable.NAME, SlideShowImage.NAME
    };

    /** the tables a change of a list or of its images reaches, through the triggers */
    private static final String[] LIST_CHANGES = {
            ListTable.NAME, ListImageTable.NAME, SlideShowImage.NAME, ImageTable.NAME
    };

    private static final int ITEM = 100;

    private static UriMatcher uriMatcher;

    private DatabaseHelper databaseHelper;

    public static String getAuthority(Context context) {
        return context.getPackageName() + ".slideshow";
    }

    public static Uri getContentUri(Context context, Class<?> table) {
        int index = Arrays.asList(TABLES).indexOf(table);
        if (index < 0) {
            throw new IllegalArgumentException("unknown table : " + table);
        }
        return Uri.parse("content://" + getAuthority(context) + "/" + NAMES[index]);
    }

    /**
     * Registers the tables' uris under this package's authority.
     */
    public static synchronized void initialize(Context context) {
        if (uriMatcher == null) {
            UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
            String authority = getAuthority(context);
            for (int i = 0; i < NAMES.length; i++) {
                matcher.addURI(authority, NAMES[i], i);
                matcher.addURI(authority, NAMES[i] + "/#", ITEM + i);
            }
            uriMatcher = matcher;
        }
    }

    private static int match(Uri uri) {
        int code = uriMatcher.match(uri);
        if (code == UriMatcher.NO_MATCH) {
            throw new IllegalArgumentException("unknown uri : " + uri);
        }
        return code;
    }

    private static String tableOf(Uri uri) {
        return NAMES[match(uri) % ITEM];
    }

    private static String buildSelection(Uri uri, String selection) {
        if (match(uri) < ITEM) return selection;

        return BaseColumns._ID + " = ?" + (selection == null ? "" : " AND (" + selection + ")");
    }

    private static String[] buildSelectionArgs(Uri uri, String[] selectionArgs) {
        if (match(uri) < ITEM) return selectionArgs;

        String id = uri.getLastPathSegment();
        if (selectionArgs == null || selectionArgs.length == 0) {
            return new String[]{ id };
        }
        String[] buffer = new String[selectionArgs.length + 1];
        buffer[0] = id;
        System.arraycopy(selectionArgs, 0, buffer, 1, selectionArgs.length);
        return buffer;
    }

    private void notifyChange(String table) {
        ContentResolver resolver = getContext().getContentResolver();
        String authority = getAuthority(getContext());
        boolean image = ImageTable.NAME.equals(table) || ImageBlobTable.NAME.equals(table);
        for (String name : image ? IMAGE_CHANGES : LIST_CHANGES) {
            resolver.notifyChange(Uri.parse("content://" + authority + "/" + name), null);
        }
    }

    @Override
    public boolean onCreate() {
        initialize(getContext());
        databaseHelper = new DatabaseHelper(getContext());
        return true;
    }

    @Override
    public String getType(Uri uri) {
        int code = match(uri);
        String type = code < ITEM ? "vnd.android.cursor.dir/" : "vnd.android.cursor.item/";
        return type + "vnd.slideshow." + NAMES[code % ITEM];
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String table = tableOf(uri);
        // list memberships are read with their image's columns
        String source = ListImageTable.NAME.equals(table) ? SlideShowImage.NAME : table;
        Cursor cursor = databaseHelper.getReadableDatabase().query(source, projection,
                buildSelection(uri, selection), buildSelectionArgs(uri, selectionArgs), null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = tableOf(uri);
        long id = databaseHelper.getWritableDatabase().insertOrThrow(table, null, values);
        notifyChange(table);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String table = tableOf(uri);
        int count = databaseHelper.getWritableDatabase().update(table, values,
                buildSelection(uri, selection), buildSelectionArgs(uri, selectionArgs));
        notifyChange(table);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String table = tableOf(uri);
        int count = databaseHelper.getWritableDatabase().delete(table,
                buildSelection(uri, selection), buildSelectionArgs(uri, selectionArgs));
        notifyChange(table);
        return count;
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, "slideshow.sqlite", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            for (String[] schema : SCHEMAS) {
                for (String sql : schema) {
                    db.execSQL(sql);
                }
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
