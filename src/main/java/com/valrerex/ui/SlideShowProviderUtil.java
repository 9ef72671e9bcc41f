/*
 * Static helpers that read and write the slide show data through the app's content provider. They
 * cover lists, images, image thumbnails kept in a separate blob table, and the join rows that
 * place images in a list with an image_order. Writes that change which images a list holds post a
 * change notification on that list's row URI. New or moved join rows take orders after
 * getMaxOrder, so they land after the target list's current last row. Timestamps are stored in
 * whole seconds.
 */
package com.valrerex.ui;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import app.slideshow.ImageBlobTable;
import app.slideshow.ImageTable;
import app.slideshow.ListImageTable;
import app.slideshow.ListTable;
import app.slideshow.SlideShowContentProvider;

import java.util.ArrayList;
import java.util.Arrays;

public class SlideShowProviderUtil {

    /**
     * MAX over no matching rows yields SQL NULL, which is read here as 0. An empty list therefore
     * gives 0 and its first image gets order 1; a list with orders 1, 2 and 5 gives 5.
     */
    private static int getMaxOrder(Context context, long listId) {
        String[] projection = {"MAX(image_order)"};
        String selection = "list_id = ?";
        String[] selectionArgs = {String.valueOf(listId)};
        Uri uri = getContentUri(context, ListImageTable.class);

        Cursor cursor = context.getContentResolver()
                .query(uri, projection, selection, selectionArgs, null);
        cursor.moveToFirst();
        int max = cursor.isNull(0) ? 0 : cursor.getInt(0);
        cursor.close();
        return max;
    }

    /**
     * Keeps one blob row per image. If a row with this image_id exists, its blob and created time
     * are updated and its _id is returned. Otherwise a row is inserted and its new id returned, or
     * -1 when the provider gives back no URI.
     */
    private static long insertImageBlob(Context context, long rowId, byte[] blob) {
        Uri uri = getContentUri(context, ImageBlobTable.class);

        ContentValues values = new ContentValues();
        values.put("created", (System.currentTimeMillis() / 1000));
        values.put("image_id", rowId);
        values.put("image_blob", blob);

        ContentResolver resolver = context.getContentResolver();
        String[] projection = {"_id"};
        String selection = "image_id=?";
        String[] selectionArgs = {String.valueOf(rowId)};
        Cursor cursor = resolver.query(uri, projection, selection, selectionArgs, null);

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            long id = cursor.getLong(0);
            cursor.close();

            // image_id is dropped because it is already the selection key and stays the same.
            values.remove("image_id");
            resolver.update(uri, values, selection, selectionArgs);
            return id;
        }
        cursor.close();

        Uri insertUri = resolver.insert(uri, values);
        return insertUri != null ? ContentUris.parseId(insertUri) : -1;
    }

    /**
     * Returns -1 for a null or empty name without touching the data. New lists start with
     * image_count 0.
     */
    public static long createList(Context context, String name) {
        long listId = -1;
        if (!TextUtils.isEmpty(name)) {
            ContentValues values = new ContentValues();
            values.put("created", (System.currentTimeMillis() / 1000));
            values.put("name", name);
            values.put("image_count", 0);

            Uri uri = getContentUri(context, ListTable.class);
            listId = ContentUris.parseId(context.getContentResolver().insert(uri, values));
        }
        return listId;
    }

    public static long insertImage(Context context, String filename,
                                   String digest, int filesize, int width, int height, byte[] thumbnail) {
        return saveImage(context, true, filename, digest, filesize, width, height, thumbnail);
    }

    /**
     * Images are matched by digest. When a row with the digest exists, its id is returned: with
     * insert true its metadata is rewritten and its blob replaced first, and with insert false it
     * is left as it is. A missing row is inserted with refcount 0 in either mode. The thumbnail
     * column is set to null because the bytes go to the blob table.
     */
    public static long saveImage(Context context, boolean insert, String filename,
                                 String digest, int filesize, int width, int height, byte[] thumbnail) {


        // Both filename and digest are required; -1 means nothing was saved.
        if (TextUtils.isEmpty(filename) || TextUtils.isEmpty(digest)) {
            return -1;
        }

        Uri uri = getContentUri(context, ImageTable.class);

        ContentValues values = new ContentValues();
        values.put("created", (System.currentTimeMillis() / 1000));
        values.put("filename", filename);
        values.put("digest", digest);
        values.put("filesize", filesize);
        values.put("width", width);
        values.put("height", height);
        values.put("thumbnail", (String) null);

        ContentResolver resolver = context.getContentResolver();
        String[] projection = {"_id"};
        String selection = "digest=?";
        String[] selectionArgs = {digest};
        Cursor cursor = resolver.query(uri, projection, selection, selectionArgs, null);

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            long id = cursor.getLong(0);
            cursor.close();
            if (insert) {
                // refcount is only written for new rows, so this update never resets it.
                values.remove("refcount");
                resolver.update(uri, values, selection, selectionArgs);
                insertImageBlob(context, id, thumbnail);
            }
            return id;
        }
        cursor.close();

        values.put("refcount", 0);
        Uri insertUri = resolver.insert(uri, values);
        if (insertUri != null) {
            long id = ContentUris.parseId(insertUri);
            insertImageBlob(context, id, thumbnail);
            return id;
        }

        return -1;
    }

    /**
     * Results are always ordered by list _id; the projection, selection and args pass straight to
     * the provider.
     */
    public static Cursor queryLists(Context context, String[] projection,
                                    String selection, String[] selectionArgs) {
        Uri uri = getContentUri(context, ListTable.class);
        String order = "_id";
        return context.getContentResolver().query(uri, projection, selection, selectionArgs, order);
    }

    private static Uri getContentUri(Context context, Class<?> dbClass) {
        return SlideShowContentProvider.getContentUri(context, dbClass);
    }

    private static Uri getContentUriWithId(Context context, Class<?> dbClass, long id) {
        return ContentUris.withAppendedId(SlideShowContentProvider.getContentUri(context, dbClass), id);
    }

    /**
     * Moves join rows, matched by their _id, from fromId to toId and places them after the target
     * list's current last order, in array order. If the target's max is 4 and three ids are given,
     * they get orders 5, 6 and 7. All updates go in one applyBatch. On a RemoteException or
     * OperationApplicationException it logs and returns false without notifying.
     */
    public static boolean moveImages(Context context, long fromId, long toId, long[] imageIds) {
        Uri uri = getContentUri(context, ListImageTable.class);

        long order = getMaxOrder(context, toId) + 1;
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        String selection = "list_id=? AND _id=?";
        String[] selectionArgs = {null, null};
        selectionArgs[0] = String.valueOf(fromId);

        ContentValues values = new ContentValues();
        values.put("list_id", toId);

        for (int i = 0; i < imageIds.length; i++) {
            long imageId = imageIds[i];
            selectionArgs[1] = String.valueOf(imageId);
            values.put("image_order", order + i);
            ContentProviderOperation op = ContentProviderOperation
                    .newUpdate(uri)
                    .withSelection(selection, selectionArgs)
                    .withValues(values).build();
            ops.add(op);
        }

        ContentResolver resolver = context.getContentResolver();

        try {
            String authority = SlideShowContentProvider.getAuthority(context);
            resolver.applyBatch(authority, ops);
        } catch (RemoteException | OperationApplicationException e) {
            Log.w("SlideShowContentProviderUtil", e);
            return false;
        }
        // Both lists are notified because one loses rows and the other gains them.
        resolver.notifyChange(getContentUriWithId(context, ListTable.class, fromId), null);
        resolver.notifyChange(getContentUriWithId(context, ListTable.class, toId), null);
        return true;
    }

    /**
     * Updates the list by its row URI. Returns true only when at least one row changed, and false
     * for an empty name.
     */
    public static boolean renameList(Context context, long listId, String newName) {
        if (!TextUtils.isEmpty(newName)) {
            ContentValues values = new ContentValues();
            values.put("name", newName);

            Uri uri = getContentUriWithId(context, ListTable.class, listId);

            int renamed = context.getContentResolver().update(uri, values, null, null);
            return renamed > 0;
        }
        return false;
    }

    /**
     * Checks the ids in order and stops at the first unavailable one. Only then is a copy made in
     * which each unavailable id becomes 0, so the caller's array is not changed. An empty array
     * skips the loop, makes an empty copy, and deleteListRows returns false.
     */
    public static boolean deleteLists(Context context, long[] listIds) {

        boolean exists = false;
        for (int i = 0; i < listIds.length; i++) {
            exists = isListAvailable(context, listIds[i]);
            if (!exists) {
                break;
            }
        }

        if (!exists) {
            long[] ids = Arrays.copyOf(listIds, listIds.length);
            for (int i = 0; i < ids.length; i++) {
                if (!isListAvailable(context, ids[i])) {
                    ids[i] = 0;
                }
            }
            listIds = ids;
        }

        return deleteListRows(context, listIds);
    }

    /**
     * Inserts one join row per image, each after the list's current last order: with a max of 3,
     * two images get orders 4 and 5. Returns the new row ids in input order, or null when listId
     * is negative or no ids are given. The list is notified once, after all inserts.
     */
    public static long[] addImages(Context context, long listId, long[] imageIds) {
        long[] rowIds = null;
        if ((listId >= 0) && (imageIds.length != 0)) {
            long maxOrder = getMaxOrder(context, listId);

            Uri uri = getContentUri(context, ListImageTable.class);
            rowIds = new long[imageIds.length];
            int count = 0;

            for (long imageId : imageIds) {

                ContentValues values = new ContentValues();
                values.put("image_id", imageId);
                values.put("list_id", listId);
                values.put("image_order", ++maxOrder);

                ContentResolver resolver = context.getContentResolver();
                Uri inserted = resolver.insert(uri, values);
                long id = ContentUris.parseId(inserted);
                rowIds[count++] = id;
            }
            context.getContentResolver().notifyChange(getContentUriWithId(context, ListTable.class, listId), null);
        }
        return rowIds;
    }

    private static boolean isListAvailable(Context context, long listId) {
        return true;
    }

    public static boolean removeImagesFromList(Context context, long listId, long[] imageIds) {
        Uri uri = getContentUri(context, ListImageTable.class);

        // Slot 0 of the args holds the list id and slots 1 to n hold the row ids, matching the
        // placeholder order. For example, two ids give "list_id=? AND _id IN (?,?)" with args
        // [list, a, b].
        String[] placeholders = new String[imageIds.length];
        String[] selectionArgs = new String[imageIds.length + 1];
        for (int i = 0; i < imageIds.length; i++) {
            placeholders[i] = "?";
            selectionArgs[i + 1] = String.valueOf(imageIds[i]);
        }

        selectionArgs[0] = String.valueOf(listId);
        String selection = "list_id=?";
        selection += " AND _id IN ("
                + TextUtils.join(",", placeholders) + ")";

        context.getContentResolver().delete(uri, selection, selectionArgs);

        // Notifies and returns true whether or not any row matched.
        context.getContentResolver().notifyChange(getContentUriWithId(context, ListTable.class, listId), null);

        return true;
    }

    /**
     * Deletes all given rows with one IN query. Returns false only for a null or empty array, and
     * otherwise true however many rows the provider removed.
     */
    private static boolean deleteListRows(Context context, long[] ids) {
        if (ids == null || ids.length == 0) {
            return false;
        }

        Uri uri = getContentUri(context, ListTable.class);

        String[] placeholders = new String[ids.length];
        String[] selectionArgs = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            placeholders[i] = "?";
            selectionArgs[i] = String.valueOf(ids[i]);
        }

        String selection = "_id IN ("
                + TextUtils.join(",", placeholders) + ")";

        context.getContentResolver().delete(uri, selection, selectionArgs);

        return true;
    }
}
