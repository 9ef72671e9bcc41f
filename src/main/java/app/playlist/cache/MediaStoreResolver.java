/*
 * Resolves a MediaStore image id to thumbnail bytes at the size kind given at construction. It
 * reads the thumbnail file that MediaStore already stores if one exists, and otherwise asks
 * MediaStore for a bitmap and encodes it as PNG.
 */
package app.playlist.cache;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

import java.io.ByteArrayOutputStream;
import java.io.File;

final class MediaStoreResolver implements UriResolver {

    final ContentResolver resolver;
    final int kind;

    MediaStoreResolver(ContentResolver resolver, int kind) {
        this.resolver = resolver;
        this.kind = kind;
    }

    @Override
    public NetworkResponse resolve(Uri uri) throws VolleyError {
        byte[] blob = null;

        long mediaId = Long.parseLong(uri.getPathSegments().get(0));

        String[] columns = new String[] { MediaStore.Images.Thumbnails.DATA };
        Cursor cursor = MediaStore.Images.Thumbnails.queryMiniThumbnail(resolver, mediaId, kind, columns);
        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                int colIdx = cursor.getColumnIndex(columns[0]);
                blob = LocalThumbnailNetwork.readFileBytes(new File(cursor.getString(colIdx)));
            }
        } else {
            // No stored thumbnail row exists, so getThumbnail is used instead; it may generate the
            // thumbnail, which can be slow.
            Bitmap bm = MediaStore.Images.Thumbnails.getThumbnail(resolver, mediaId, kind, null);
            if (bm != null) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                if (bm.compress(Bitmap.CompressFormat.PNG, 0, baos)) {
                    blob = baos.toByteArray();
                }
            }
        }
        cursor.close();
        // A null blob, from no row or a failed encode, becomes a 404.
        return ThumbnailVolley.toResponse(blob);
    }
}
