/*
 * Serves the tables listed in ProviderTable through a ContentProvider backed by a SQLite database
 * that is opened in onCreate. Every operation first checks the URI against the matcher and takes
 * the first path segment as the table name. When the URI has a second segment, buildSelection and
 * buildSelectionArgs narrow the operation to that _id. Updates and deletes notify the URI and
 * related URIs, and query ties each cursor to its URI, so joined views reload. Two reads are
 * special-cased as joins: video caches filtered by a playlist_id parameter, and playlist members
 * enriched with cache and playlist columns.
 */
package app.playlist.provider;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;

import app.playlist.database.PlaylistDatabaseHelper;

import java.util.List;

public class VideoCacheContentProvider extends ContentProvider
{
    private static final String TAG = VideoCacheContentProvider.class.getSimpleName();

    /**
     * Shared by all instances and filled by addUris in onCreate; a URI matching no registered
     * pattern yields NO_MATCH, which checkUri and getType reject.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    private PlaylistDatabaseHelper databaseHelper;

    /**
     * Replaces only the authority, keeping the scheme, path and query, so a URI built by
     * ProviderTable can be aimed at this provider.
     */
    public static Uri withAuthority(Context context, Uri uri)
    {
        return uri.buildUpon().authority(getAuthority(context)).build();
    }

    /**
     * The app package name plus ".vccp"; the matcher patterns and the parent notifications both
     * depend on this value.
     */
    public static String getAuthority(Context context)
    {
        return context.getPackageName() + ".vccp";
    }

    /**
     * A single segment means the whole table, so the caller's selection passes through unchanged.
     * For .../playlists/5 with "name = ?" the result is "_id = ? AND (name = ?)", and with a null
     * selection it is just "_id = ?". The leading placeholder relies on buildSelectionArgs putting
     * the id first.
     */
    private String buildSelection(Uri uri, String selection)
    {
        final List<String> pathSegments = uri.getPathSegments();
        if (pathSegments.size() == 1) return selection;

        return BaseColumns._ID + " = ?" + (selection == null ? "" : " AND (" + selection + ")");
    }

    /**
     * Registers two patterns per table: the bare path for the whole table, and path/# (a numeric
     * id) for a single row.
     */
    private void addUris()
    {
        String authority = getAuthority(getContext());
        for (ProviderTable table : ProviderTable.values())
        {
            uriMatcher.addURI(authority, table.path, table.matchCode);
            uriMatcher.addURI(authority, table.path + "/#", table.matchCodeItem);
        }
    }

    private void notifyUriChange(Uri uri)
    {
        ContentResolver resolver = getContext().getContentResolver();
        resolver.notifyChange(uri, null);

        // 親に通知
        String tableName = uri.getPathSegments().get(0);
        if (VideoContract.path.equals(tableName) || VideoCacheContract.path.equals(tableName))
        {
            // toAuthorityUri puts this provider's authority into the contract URI, so the
            // notification reaches observers registered under the real authority.
            resolver.notifyChange(toAuthorityUri(PlayHistoryContract.contentUri), null);
        }
        // Member cursors come from a join over playlists and video_caches, so they must reload
        // when either table changes.
        if (PlaylistContract.path.equals(tableName) || VideoCacheContract.path.equals(tableName))
        {
            resolver.notifyChange(toAuthorityUri(PlaylistMemberContract.contentUri), null);
        }
    }

    /**
     * Must stay in step with buildSelection: the id from the second segment goes first, ahead of
     * the caller's args, to fill "_id = ?". For example, .../playlists/5 with ["x"] gives ["5",
     * "x"], and null or empty args give ["5"].
     */
    private String[] buildSelectionArgs(Uri uri, String[] selectionArgs)
    {
        final List<String> pathSegments = uri.getPathSegments();
        if (pathSegments.size() != 1)
        {
            if (selectionArgs == null || selectionArgs.length == 0)
            {
                selectionArgs = new String[]{ pathSegments.get(1) };
            } else
            {
                String[] buffer = new String[selectionArgs.length + 1];
                buffer[0] = pathSegments.get(1);
                System.arraycopy(selectionArgs, 0, buffer, 1, selectionArgs.length);
                selectionArgs = buffer;
            }
        }
        return selectionArgs;
    }

    /**
     * Accepts any whole-table or single-row code; anything else raises IllegalArgumentException
     * before the database is opened.
     */
    private void checkUri(Uri uri)
    {
        final int matchCode = uriMatcher.match(uri);

        for (ProviderTable table : ProviderTable.values())
        {
            if (matchCode == table.matchCode || matchCode == table.matchCodeItem)
            {
                return;
            }
        }

        throw new IllegalArgumentException("unknown uri : " + uri);
    }

    private Uri toAuthorityUri(Uri uri)
    {
        return withAuthority(getContext(), uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs)
    {
        checkUri(uri);
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        final int result = db.delete(
                uri.getPathSegments().get(0),
                buildSelection(uri, selection),
                buildSelectionArgs(uri, selectionArgs)
        );
        // Notification happens even when no row matched.
        notifyUriChange(uri);
        return result;
    }

    /**
     * Maps the matched code back to its table: whole-table URIs get the directory MIME type and /#
     * URIs get the item type.
     */
    @Override
    public String getType(Uri uri)
    {
        final int matchCode = uriMatcher.match(uri);

        for (ProviderTable table : ProviderTable.values())
        {
            if (matchCode == table.matchCode)
            {
                return table.dirMimeType;
            }
            if (matchCode == table.matchCodeItem)
            {
                return table.itemMimeType;
            }
        }

        throw new IllegalArgumentException("unknown uri : " + uri);
    }

    /**
     * insertOrThrow raises SQLException instead of returning -1, so the returned URI carries the
     * new row id. Only that row's URI is notified; the parent URIs in notifyUriChange are not.
     */
    @Override
    public Uri insert(Uri uri, ContentValues contentValues)
    {
        checkUri(uri);
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        final long id = db.insertOrThrow(
                uri.getPathSegments().get(0),
                null,
                contentValues
        );

        uri = ContentUris.withAppendedId(uri, id);
        getContext().getContentResolver().notifyChange(uri, null);

        return uri;
    }

    /**
     * Runs before the other calls, so databaseHelper and the matcher patterns are ready for them;
     * addUris reads the authority through getContext().
     */
    @Override
    public boolean onCreate()
    {
        databaseHelper = new PlaylistDatabaseHelper(getContext(), "playmusic.sqlite", null);
        addUris();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
    {
        checkUri(uri);
        Cursor cursor;
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        String tableName = uri.getPathSegments().get(0);
        // Among the table paths only "video_caches" passes this endsWith test. This branch ignores
        // projection, selection, args and sortOrder. The member's own _id comes back as
        // playlists_member_id, because video_caches.* already supplies an _id column.
        if (ProviderTable.VIDEO_CACHES.path.endsWith(tableName)
                && uri.getQueryParameter("playlist_id") != null)
        {
            String sql = "SELECT "
                    + "playlists_members._id AS playlists_member_id, "
                    + "playlists_members.play_order, "
                    + "video_caches.* "
                    + "FROM playlists_members "
                    + "INNER JOIN video_caches ON playlists_members.video_cache_id = video_caches._id "
                    + "WHERE playlists_members.playlist_id = ? "
                    + "ORDER BY playlists_members.play_order;";
            String playlistIdStr = uri.getQueryParameter("playlist_id");
            cursor = db.rawQuery(sql, new String[]{ playlistIdStr });
        } else if (PlaylistMemberContract.path.equals(tableName))
        {
            String sql = "SELECT playlists_members.*, "
                    + "video_caches.title AS video_cache_title,"
                    + "video_caches.author_name AS video_cache_author_name, "
                    + "video_caches.filesize AS video_cache_filesize, "
                    + "video_caches.video_width AS video_cache_width, "
                    + "video_caches.video_height AS video_cache_height, "
                    + "video_caches.video_duration AS video_cache_duration, "
                    + "video_caches.thumbnail_uri AS video_cache_thumbnail_uri, "
                    + "playlists.name AS playlist_name, "
                    + "video_caches.destination_uri AS video_cache_destination_uri, "
                    + "playlists.thumbnail_uri AS playlist_thumbnail_uri, "
                    + "playlists.video_count AS playlist_video_count "
                    + "FROM playlists_members "
                    + "INNER JOIN video_caches ON playlists_members.video_cache_id = video_caches._id "
                    + "INNER JOIN playlists ON playlists_members.playlist_id = playlists._id";
            // Wrapping the join as a subquery aliased with the table name lets callers' projection
            // and selection use the joined column names. It also makes "_id = ?" from
            // buildSelection refer to the member's _id, which comes from playlists_members.*.
            builder.setTables("(" + sql + ") " + tableName);
            cursor = builder.query(db, projection, buildSelection(uri, selection), buildSelectionArgs(uri, selectionArgs), null, null, sortOrder);
        } else
        {
            cursor = db.query(
                    uri.getPathSegments().get(0),
                    projection,
                    buildSelection(uri, selection),
                    buildSelectionArgs(uri, selectionArgs),
                    null,
                    null,
                    sortOrder
            );
        }
        // Ties the cursor to the request URI, so a notifyChange on that URI tells the cursor's
        // observers to reload.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);

        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs)
    {
        checkUri(uri);
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        final int result = db.update(
                uri.getPathSegments().get(0),
                contentValues,
                buildSelection(uri, selection),
                buildSelectionArgs(uri, selectionArgs)
        );
        // Notifies even when zero rows were updated.
        notifyUriChange(uri);
        return result;
    }
}
