/*
 * Static operations on playlists and their members, all going through the video cache content
 * provider, plus the preference that names a default playlist for downloads. Members carry a
 * play_order that the code keeps as 1, 2, 3 and so on. addVideosToPlaylist appends after the
 * current maximum, changePlayOrder shifts neighbours and then calls rebuildPlaylist, and
 * removeVideos rebuilds each affected playlist after deleting. rebuildPlaylist also refreshes the
 * playlist's video_count and its thumbnail from the first member. The dialog helpers only build
 * dialogs from ids and show them.
 */
package app.playlist.download;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import app.playlist.provider.PlaylistContract;
import app.playlist.provider.PlaylistMemberContract;
import app.playlist.provider.VideoCacheContentProvider;
import app.playlist.provider.VideoCacheContract;
import app.playlist.dialog.PlaylistAddVideosDialog;
import app.playlist.dialog.PlaylistMembersRemoveDialog;
import app.playlist.dialog.PlaylistRemoveDialog;
import app.playlist.dialog.PlaylistRenameDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PlaylistManager {
    private static final String TAG = PlaylistManager.class.getSimpleName();

    /**
     * Epoch seconds, the unit of every created and updated column written here.
     */
    private static long currentTimeSeconds() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * プレイリストのID値を取得する。
     * <p/>
     * 設定が「自動追加しない」の場合は0を返す。
     */
    public static long resolveDownloadPlaylistId(Context context) {
        long playlistId = 0;

        // Besides the disabled case, 0 also comes back when getDefaultPlaylistId finds no usable
        // stored id.
        final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // デフォルトで自動追加
        boolean autoAddEnabled = pref.getBoolean("playlist.addDownloadsToPlaylist", true);
        if (autoAddEnabled) {
            playlistId = getDefaultPlaylistId(context);
        }

        return playlistId;
    }

    /**
     * プレイリストを作成する。
     *
     * @return 作成したプレイリストのID
     */
    public static long createPlaylist(Context context, String playlistName) {
        Uri contentUri = VideoCacheContentProvider.withAuthority(context, PlaylistContract.contentUri);

        ContentValues values = new ContentValues();
        values.put("created", System.currentTimeMillis() / 1000);
        values.put("updated", System.currentTimeMillis() / 1000);
        values.put("name", playlistName);
        values.put("video_count", 0);
        // The new playlist starts empty; its id is parsed from the URI that insert returns.
        Uri recordUri = context.getContentResolver().insert(contentUri, values);

        return ContentUris.parseId(recordUri);
    }

    /**
     * プレイリストの再生順を連番に振り直し、サムネイルと動画数を更新する。
     *
     * @param playlistId 対象のプレイリストID
     */
    public static void rebuildPlaylist(Context context, long playlistId) {
        ContentResolver resolver = context.getContentResolver();
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();

        // playlistIdで絞り込み、playorder順で行を取得
        Uri videosUri = VideoCacheContentProvider.withAuthority(context, VideoCacheContract.contentUri);
        // Members are selected through the video cache URI with a playlist_id query parameter, so
        // each row carries member columns such as play_order and playlists_member_id together with
        // the video's thumbnail_uri.
        Uri targetUri = videosUri.buildUpon().appendQueryParameter("playlist_id", String.valueOf(playlistId))
                .build();

        int itemCount = 0;
        String thumbnailUri = null;
        Cursor cursor = resolver.query(targetUri, null, null, null, null);
        try {
            itemCount = cursor.getCount();
            cursor.moveToPosition(-1);
            // Rows are renumbered 1, 2, 3 and so on, in the order the provider returns them. For
            // example, stored orders 0, 2, 3 become 1, 2, 3, and only the first row gets an
            // update.
            int newPlayOrder = 0;
            while (cursor.moveToNext()) {
                newPlayOrder++;
                int oldPlayOrder = cursor.getInt(cursor.getColumnIndex("play_order"));
                long memberId = cursor.getLong(cursor.getColumnIndex("playlists_member_id"));

                if (oldPlayOrder != newPlayOrder) {
                    // エントリの順序が連番になっていない場合はupdateする。
                    ContentProviderOperation update = ContentProviderOperation
                            .newUpdate(ContentUris.withAppendedId(
                                    VideoCacheContentProvider.withAuthority(context,
                                            PlaylistMemberContract.contentUri), memberId))
                            .withValue("play_order", newPlayOrder).build();
                    operations.add(update);
                }

                // The first row's thumbnail becomes the playlist thumbnail; an empty playlist gets
                // a null thumbnail and a video_count of 0.
                if (newPlayOrder == 1) {
                    thumbnailUri = cursor.getString(cursor.getColumnIndex("thumbnail_uri"));
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // サムネイルとアイテム数を最新化する。
        ContentValues values = new ContentValues();
        values.put("updated", currentTimeSeconds());
        values.put("thumbnail_uri", thumbnailUri);
        values.put("video_count", itemCount);
        ContentProviderOperation update = ContentProviderOperation
                .newUpdate(
                        ContentUris.withAppendedId(
                                VideoCacheContentProvider.withAuthority(context, PlaylistContract.contentUri),
                                playlistId)).withValues(values).build();
        // The playlist update is always added, so the batch is never empty even when no member
        // needed renumbering.
        operations.add(update);

        try {
            // Member and playlist updates go to the provider as one batch, and any failure
            // surfaces as an unchecked RuntimeException.
            resolver.applyBatch(VideoCacheContentProvider.getAuthority(context), operations);
        } catch (Exception e) {
            throw new RuntimeException("rebuild playlist failed.", e);
        }
    }

    /**
     * プレイリスト内のアイテムの順番を変更する。
     *
     * @param memberId 順序を変えるメンバーのID
     * @param fromPos  移動元の場所
     * @param toPos    移動先の場所
     */
    public static void changePlayOrder(Context context, long memberId, int fromPos, int toPos) {
        // fromPos and toPos are compared with play_order values and stored as play_order, not
        // treated as list indexes.
        if (fromPos == toPos) {
            return;
        }

        ContentResolver resolver = context.getContentResolver();
        Uri memberUri = VideoCacheContentProvider.withAuthority(context, PlaylistMemberContract.contentUri);

        // メンバーからplaylistIdを引く。
        Cursor cursor = resolver.query(memberUri, new String[] { "playlist_id" }, "_id = ?",
                new String[] { String.valueOf(memberId) }, null);
        long playlistId = 0;
        try {
            // An unknown member id leaves nothing to move, so the method returns without changes.
            if (cursor.moveToFirst()) {
                playlistId = cursor.getLong(cursor.getColumnIndex("playlist_id"));
            } else {
                return;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        // Cursorからupdateのリストを組み立てる。
        cursor = resolver.query(memberUri, new String[] { "_id", "play_order" },
                "playlist_id = ?", new String[] { String.valueOf(playlistId) },
                "play_order");
        try {
            // The moved member takes toPos, and the others shift away from the target. Moving up
            // (fromPos > toPos) adds 1 to every other order >= toPos; moving down subtracts 1 from
            // every other order <= toPos. For example, with orders 1..5, moving the member at 2 to
            // 4 gives 0, 4, 2, 3, 5. rebuildPlaylist then renumbers these to 1..5 with the moved
            // member fourth.
            while (cursor.moveToNext()) {
                long id = cursor.getLong(cursor.getColumnIndex("_id"));
                int oldPlayOrder = cursor.getInt(cursor.getColumnIndex("play_order"));

                if (id == memberId) {
                    // 移動元のプレイオーダーを修正
                    ContentProviderOperation update = ContentProviderOperation
                            .newUpdate(ContentUris.withAppendedId(memberUri, id))
                            .withValue("play_order", toPos).build();
                    operations.add(update);
                } else if (fromPos > toPos && oldPlayOrder >= toPos) {
                    // 待避
                    ContentProviderOperation update = ContentProviderOperation
                            .newUpdate(ContentUris.withAppendedId(memberUri, id))
                            .withValue("play_order", oldPlayOrder + 1).build();
                    operations.add(update);
                } else if (fromPos < toPos && oldPlayOrder <= toPos) {
                    // 待避
                    ContentProviderOperation update = ContentProviderOperation
                            .newUpdate(ContentUris.withAppendedId(memberUri, id))
                            .withValue("play_order", oldPlayOrder - 1).build();
                    operations.add(update);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        try {
            // On failure the exception is rethrown unchecked and the rebuild below does not run.
            ContentProviderResult[] results = resolver.applyBatch(
                    VideoCacheContentProvider.getAuthority(context), operations);
            for (ContentProviderResult result : results) {
            }
        } catch (Exception e) {
            throw new RuntimeException("changePlayOrder failed", e);
        }

        // 内容精査
        verifyPlaylistOrder(context, playlistId);
        // プレイリストをリビルド
        rebuildPlaylist(context, playlistId);
        // 内容精査
        verifyPlaylistOrder(context, playlistId);
    }

    /**
     * プレイリストの名前を変更する。
     */
    public static void renamePlaylist(Context context, long playlistId, String name) {
        // Only name and updated change; the playlist is addressed by its id in the URI.
        Uri playlistUri = ContentUris.withAppendedId(VideoCacheContentProvider.withAuthority(context,
                PlaylistContract.contentUri), playlistId);

        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("updated", currentTimeSeconds());

        context.getContentResolver().update(playlistUri, values, null, null);
    }

    /**
     * プレイリストに動画を追加する。
     *
     * @param videoCacheIds 追加する動画の一覧。
     */
    public static void addVideosToPlaylist(Context context, long playlistId, long[] videoCacheIds) {
        // A null or empty id list changes nothing, not even the playlist's updated time.
        if (videoCacheIds == null || videoCacheIds.length == 0) {
            return;
        }

        Uri playlistBelongsUri = VideoCacheContentProvider.withAuthority(context, PlaylistMemberContract.contentUri);

        // 現在の最大プレイオーダーを取得
        String[] projection = new String[] { "max(play_order)", // 0
        };
        // maxカラムのみ取得する。
        Cursor cursor = context.getContentResolver().query(playlistBelongsUri, projection,
                "playlist_id = ?", new String[] { String.valueOf(playlistId) }, null);
        // An aggregate query without grouping returns one row even for an empty playlist, and its
        // NULL value is read as 0.
        cursor.moveToFirst();
        int maxPO;
        if (cursor.isNull(0)) {
            maxPO = 0;
        } else {
            maxPO = cursor.getInt(0);
        }
        cursor.close();

        // プレイリスト-動画の関連を追加する。
        ContentValues values = new ContentValues();
        for (int i = 0; i < videoCacheIds.length; i++) {
            long videoCacheId = videoCacheIds[i];
            values.clear();
            values.put("playlist_id", playlistId);
            values.put("video_cache_id", videoCacheId);
            // New members follow the current maximum in array order; for example, maxPO 3 and two
            // ids give orders 4 and 5.
            values.put("play_order", maxPO + i + 1);

            context.getContentResolver().insert(playlistBelongsUri, values);
        }

        // 元のプレイリストの動画数がゼロだった場合は、サムネイルを抽出して保存する。
        values.clear();
        // maxPO is used as the old member count, which matches it while orders run 1..n as
        // rebuildPlaylist leaves them. Only a playlist that was empty takes the first added
        // video's thumbnail; otherwise the existing thumbnail is kept.
        if (maxPO == 0) {
            Uri uri = VideoCacheContentProvider.withAuthority(context, VideoCacheContract.contentUri);
            ContentResolver resolver = context.getContentResolver();
            String thumbnailUri = null;
            Cursor thumbnailCursor = resolver.query(uri, null, "_id = ?",
                    new String[] { String.valueOf(videoCacheIds[0]) }, null);
            if (thumbnailCursor.moveToFirst()) {
                thumbnailUri = thumbnailCursor.getString(thumbnailCursor
                        .getColumnIndex("thumbnail_uri"));
            }
            thumbnailCursor.close();
            if (thumbnailUri != null) {
                values.put("thumbnail_uri", thumbnailUri);
            }
        }

        // 動画数を更新。
        values.put("video_count", maxPO + videoCacheIds.length);
        values.put("updated", System.currentTimeMillis() / 1000);

        // プレイリストを更新する。
        Uri uri = VideoCacheContentProvider.withAuthority(context, PlaylistContract.contentUri);
        // The playlist is addressed by a selection on _id rather than an id URI. For example, 3
        // existing members plus 2 added store a video_count of 5.
        context.getContentResolver().update(uri, values, "_id = ?", new String[] { String.valueOf(playlistId) });
    }

    public static void showRenamePlaylistDialog(Context context, FragmentManager fragmentManager, long playlistId) {
        PlaylistRenameDialog dialog = PlaylistRenameDialog.newInstance(playlistId);
        dialog.show(fragmentManager, "playlist");
    }

    public static void showRemovePlaylistsDialog(Context context, FragmentManager fragmentManager, long[] playlistIds) {
        PlaylistRemoveDialog dialog = PlaylistRemoveDialog.newInstance(playlistIds);
        dialog.show(fragmentManager, "playlist");
    }

    public static void deleteNonDefaultPlaylists(Context context, long[] playlistIds) {
        boolean defaultPlaylistIsRemoved = false;
        // The first pass only decides whether a copy is needed, so the caller's array is never
        // modified.
        for (int i = 0; i < playlistIds.length; i++) {
            if (!isNotDefaultPlaylist(context, playlistIds[i])) {
                defaultPlaylistIsRemoved = true;
                break;
            }
        }

        long[] removeTargetIds = playlistIds;
        if (defaultPlaylistIsRemoved) {
            // プレイリストの削除対象からデフォルトプレイリストを除外する。
            removeTargetIds = Arrays.copyOf(playlistIds, playlistIds.length);
            // Default ids are replaced in the copy, which keeps its length, so deletePlaylists
            // still builds one placeholder per entry.
            for (int i = 0; i < removeTargetIds.length; i++) {
                if (!isNotDefaultPlaylist(context, removeTargetIds[i])) {
                    // ID値ゼロは無効ID値
                    removeTargetIds[i] = 0;
                }
            }
        }
        deletePlaylists(context, removeTargetIds);
    }

    /**
     * 設定からデフォルトのプレイリストを取得する。
     *
     * @return デフォルトプレイリストのID。設定されていない場合は0.
     */
    public static long getDefaultPlaylistId(Context context) {
        long playlistId = 0;
        final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // The id is stored as a string; an empty or unparseable value yields 0.
        String playlistIdStr = pref.getString("playlist.defaultPlaylistId", "");
        if (!TextUtils.isEmpty(playlistIdStr)) {
            try {
                playlistId = Long.parseLong(playlistIdStr);
            } catch (NumberFormatException ignored) {
            }
        }

        return playlistId;
    }

    /** デフォルトのプレイリストを変更する。 */
    public static long setDefaultPlaylistId(Context context, long playlistId) {
        final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // commit writes to storage before returning, which blocks the calling thread.
        pref.edit().putString("playlist.defaultPlaylistId", playlistId + "").commit();

        return playlistId;
    }

    public static void showRemoveVideosDialog(Context context, FragmentManager fragmentManager, long[] playlistMemberIds) {
        PlaylistMembersRemoveDialog dialog = PlaylistMembersRemoveDialog.newInstance(playlistMemberIds);
        dialog.show(fragmentManager, "playlist");
    }

    public static void deletePlaylists(Context context, long[] playlistIds) {
        // There is nothing to delete for a null or empty array.
        if (playlistIds == null || playlistIds.length == 0) {
            return;
        }

        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();

        // プレイリストを削除する。
        {
            Uri uri = VideoCacheContentProvider.withAuthority(context, PlaylistContract.contentUri);
            String[] whereBindParams = new String[playlistIds.length];
            String[] whereValues = new String[playlistIds.length];
            for (int i = 0; i < playlistIds.length; i++) {
                whereBindParams[i] = "?";
                whereValues[i] = String.valueOf(playlistIds[i]);
            }
            // One placeholder per id keeps the values out of the SQL text; for example, three ids
            // give "_id IN (?,?,?)".
            String whereClause = "_id IN (" + TextUtils.join(",", whereBindParams) + ")";
            ContentProviderOperation operation = ContentProviderOperation.newDelete(uri)
                    .withSelection(whereClause, whereValues).build();
            operations.add(operation);
        }

        // プレイリストに属するすべての項目を削除する。
        {
            Uri uri = VideoCacheContentProvider.withAuthority(context, PlaylistMemberContract.contentUri);
            String[] whereBindParams = new String[playlistIds.length];
            String[] whereValues = new String[playlistIds.length];
            for (int i = 0; i < playlistIds.length; i++) {
                whereBindParams[i] = "?";
                whereValues[i] = String.valueOf(playlistIds[i]);
            }
            String whereClause = "playlist_id IN (" + TextUtils.join(",", whereBindParams) + ")";

            // Member rows go in the same batch as their playlists, so both deletes are sent to the
            // provider in one call.
            ContentProviderOperation operation = ContentProviderOperation.newDelete(uri)
                    .withSelection(whereClause, whereValues).build();
            operations.add(operation);
        }

        try {
            context.getContentResolver().applyBatch(VideoCacheContentProvider.getAuthority(context), operations);
        } catch (Exception e) {
            throw new RuntimeException("remove playlist failed", e);
        }
    }

    public static Cursor queryPlaylistNames(Context context) {
        Uri uri = VideoCacheContentProvider.withAuthority(context, PlaylistContract.contentUri);
        // The caller owns the returned cursor and must close it; rows are ordered by _id.
        Cursor cursor = context.getContentResolver().query(uri, new String[] { "_id", "name" }, null,
                null, "_id");

        return cursor;
    }

    public static void showMoveVideosDialog(Context context, FragmentManager fragmentManager, long[] playlistMemberIds) {
        long[] videoCacheIds = getVideoCacheIds(context, playlistMemberIds);
        PlaylistAddVideosDialog dialog = PlaylistAddVideosDialog.newInstance(2,
                videoCacheIds, playlistMemberIds);
        dialog.show(fragmentManager, "playlist");
    }

    public static void removeVideos(Context context, long[] playlistMemberIds) {
        Uri memberUri = VideoCacheContentProvider.withAuthority(context, PlaylistMemberContract.contentUri);

        // 削除される前に対象のプレイリストを収集する
        String[] columns = new String[] { "playlist_id", };
        String[] whereArgs = new String[playlistMemberIds.length];
        String[] whereValues = new String[playlistMemberIds.length];
        for (int i = 0; i < playlistMemberIds.length; i++) {
            whereArgs[i] = "?";
            whereValues[i] = String.valueOf(playlistMemberIds[i]);
        }
        String where = "_id IN (" + TextUtils.join(",", whereArgs) + ")";

        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(memberUri, columns, where, whereValues, null);

        // The playlist ids must be read before the delete, because the member rows are gone
        // afterwards. A playlist appears once per removed member, so it may be rebuilt more than
        // once.
        List<Long> targetPlaylistIds = new ArrayList<Long>();
        try {
            while (cursor.moveToNext()) {
                long playlistId = cursor.getLong(cursor.getColumnIndex("playlist_id"));
                targetPlaylistIds.add(playlistId);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // メンバーを削除する
        resolver.delete(memberUri, where, whereValues);

        // プレイリストをリビルドする。
        for (Long targetPlaylistId : targetPlaylistIds) {
            // Rebuilding renumbers the remaining members and refreshes video_count and the
            // thumbnail.
            rebuildPlaylist(context, targetPlaylistId);
        }
    }

    public static boolean isNotDefaultPlaylist(Context context, long playlistId) {
        // With no default stored, the default id is 0, so every nonzero id counts as non-default.
        return getDefaultPlaylistId(context) != playlistId;
    }

    public static Cursor queryPlaylists(Context context) {
        Uri uri = VideoCacheContentProvider.withAuthority(context, PlaylistContract.contentUri);
        // Returns all columns ordered by _id; the caller must close the cursor.
        return context.getContentResolver().query(uri, null, null, null, "_id");
    }

    private static void verifyPlaylistOrder(Context context, long playlistId) {
        // 再取得して内容を精査する
        Uri sourceUri = VideoCacheContentProvider.withAuthority(context, PlaylistMemberContract.contentUri);
        // Re-reads the members in play_order order and reads each row's id, order and title;
        // nothing is written or returned.
        Cursor integrity = context.getContentResolver().query(sourceUri, null, "playlist_id = ?",
                new String[] { String.valueOf(playlistId) }, "play_order");
        try {
            while (integrity.moveToNext()) {
                long memberId = integrity.getLong(integrity.getColumnIndex("_id"));
                int playOrder = integrity.getInt(integrity.getColumnIndex("play_order"));
                if (integrity.isNull(integrity.getColumnIndex("play_order"))) {
                }
                String title = integrity.getString(integrity.getColumnIndex("video_cache_title"));
            }
        } finally {
            if (integrity != null) {
                integrity.close();
            }
        }
    }

    public static void showCopyVideosDialog(Context context, FragmentManager fragmentManager, long[] playlistMemberIds) {
        long[] videoCacheIds = getVideoCacheIds(context, playlistMemberIds);
        PlaylistAddVideosDialog dialog = PlaylistAddVideosDialog.newInstance(3,
                videoCacheIds, playlistMemberIds);
        dialog.show(fragmentManager, "playlist");
    }

    /**
     * プレイリストメンバーからビデオキャッシュを引いてIDの配列で返す。
     *
     * @param playlistMemberIds プレイリストメンバーのID
     */
    private static long[] getVideoCacheIds(Context context, long[] playlistMemberIds) {
        ContentResolver resolver = context.getContentResolver();
        Uri memberUri = VideoCacheContentProvider.withAuthority(context, PlaylistMemberContract.contentUri);

        String[] whereArgs = new String[playlistMemberIds.length];
        String[] whereValues = new String[playlistMemberIds.length];
        for (int i = 0; i < playlistMemberIds.length; i++) {
            whereArgs[i] = "?";
            whereValues[i] = String.valueOf(playlistMemberIds[i]);
        }
        String where = "_id IN (" + TextUtils.join(",", whereArgs) + ")";
        Cursor cursor = resolver.query(memberUri, new String[] { "video_cache_id" }, where, whereValues,
                "play_order");

        long[] videoCacheIds;
        try {
            int i = 0;
            // The array is sized by the rows actually found, so unknown member ids shorten the
            // result. Ids come back in play_order order, not in the order given.
            videoCacheIds = new long[cursor.getCount()];
            while (cursor.moveToNext()) {
                videoCacheIds[i] = cursor.getLong(cursor.getColumnIndex("video_cache_id"));
                i++;
            }

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return videoCacheIds;
    }
}
