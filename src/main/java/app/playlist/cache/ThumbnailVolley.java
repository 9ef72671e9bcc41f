/*
 * Builds a Volley RequestQueue whose network layer is LocalThumbnailNetwork. Before the queue
 * starts, it registers three x-thumbnail resolvers: MediaStore micro thumbnails, MediaStore mini
 * thumbnails, and slideshow blobs. newImageLoader wraps such a queue with the five-entry in-memory
 * BitmapLruCache. Responses are kept in a disk cache under the app cache directory, in a folder
 * named volley.
 */
package app.playlist.cache;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.http.AndroidHttpClient;
import android.os.Build;
import android.provider.MediaStore;

import app.slideshow.ImageBlobTable;
import app.slideshow.SlideShowContentProvider;

import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HttpClientStack;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;

import java.io.File;

public class ThumbnailVolley {


    private static UriResolver mediaStoreResolver(ContentResolver resolver, int kind) {
        return new MediaStoreResolver(resolver,kind);
    }

    private static UriResolver slideShowResolver(Context context) {
        Uri slideShowUri = SlideShowContentProvider.getContentUri(context, ImageBlobTable.class);
        ContentResolver resolver = context.getContentResolver();
        return new SlideShowResolver(resolver,slideShowUri);
    }

    public static RequestQueue newRequestQueue(Context context, int diskCacheSizeBytes) {
        return newRequestQueue(context,null,diskCacheSizeBytes);
    }

    public static RequestQueue newRequestQueue(Context context, HttpStack stack, int diskCacheSizeBytes) {
        File cacheDir = new File(context.getCacheDir(), "volley");

        // Used only if the package lookup fails; the package name plus versionCode replaces it.
        String userAgent = "volley/0";

        try {
            String packageName = context.getPackageName();
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            userAgent = packageName + "/" + info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }

        // A caller-supplied stack is used as is; with null, API 9 and later get HurlStack, and
        // older versions get HttpClientStack, which is the only place the user agent is used.
        if (stack == null) {
            if (Build.VERSION.SDK_INT >= 9) {
                stack = new HurlStack();
            } else {
                stack = new HttpClientStack(AndroidHttpClient.newInstance(userAgent));
            }
        }

        LocalThumbnailNetwork network = new LocalThumbnailNetwork(stack);
        // Resolvers are registered before the queue is built and started, so dispatcher threads
        // only ever read a complete map.
        registerResolvers(context, network);
        RequestQueue queue = new RequestQueue(new DiskBasedCache(cacheDir, diskCacheSizeBytes), network);

        queue.start();
        return queue;

    }

    private static void registerResolvers(Context context, LocalThumbnailNetwork network) {
        ContentResolver resolver = context.getContentResolver();
        network.registerResolver("mediastore.image.micro", mediaStoreResolver(resolver, MediaStore.Images.Thumbnails.MICRO_KIND));
        network.registerResolver("mediastore.image.mini", mediaStoreResolver(resolver, MediaStore.Images.Thumbnails.MINI_KIND));
        network.registerResolver("slideshow.image", slideShowResolver(context));
    }

    /**
     * Shared by both resolvers: null data becomes a 404 with no body or headers, and anything else
     * becomes a 200 response.
     */
    static NetworkResponse toResponse(byte[] data) {
        return (data == null ) ?
                new NetworkResponse(404,null, null, false) :
                new NetworkResponse(data);
    }

    /**
     * Each call builds and starts a new queue with its own dispatcher threads and its own memory
     * cache.
     */
    public static ImageLoader newImageLoader(Context context, int diskCacheSizeBytes) {

        return new ImageLoader(newRequestQueue(context, diskCacheSizeBytes),new BitmapLruCache());
    }

}
