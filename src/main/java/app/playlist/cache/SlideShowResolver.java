/*
 * Looks up image bytes in the slideshow content provider. The first path segment of the request
 * URI is matched against image_id, and the image_blob column of the first matching row is
 * returned.
 */
package app.playlist.cache;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.android.volley.NetworkResponse;

import java.util.List;

final class SlideShowResolver implements UriResolver {

    final ContentResolver resolver;
    /**
     * The provider table to query; the resolve parameter of the same name is the request URI.
     */
    final Uri uri;

    SlideShowResolver(ContentResolver resolver, Uri uri) {
        this.resolver = resolver;
        this.uri = uri;
    }

    @Override
    public NetworkResponse resolve(Uri uri) {
        byte[] blob = null;
        List<String> segments = uri.getPathSegments();
        String[] columns = new String[] { "image_blob" };
        String[] params = new String[] { segments.get(0) };
        Cursor cursor = resolver.query(this.uri, columns, "image_id=?", params, null);
        // No matching row leaves blob null, which toResponse turns into a 404.
        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
            blob = cursor.getBlob(0);
        }
        cursor.close();
        return ThumbnailVolley.toResponse(blob);
    }
}
