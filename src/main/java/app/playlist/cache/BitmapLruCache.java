/*
 * Keeps decoded bitmaps in memory for Volley's ImageLoader, keyed by URL. Each entry counts as
 * one, so only the five most recently used stay cached.
 */
package app.playlist.cache;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

public class BitmapLruCache implements ImageLoader.ImageCache {

    private LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(5);

    @Override
    public Bitmap getBitmap(String url) {
        return cache.get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bmp) {
        cache.put(url, bmp);
    }
}
