/*
 * Serves Volley requests for local images without HTTP. performRequest sends file: URLs to a
 * direct file read and x-thumbnail: URLs to a handler picked by host, and passes every other URL
 * to BasicNetwork. For x-thumbnail, a registered UriResolver is tried first, then the built-in
 * video-frame thumbnail, then Base64 bytes carried in the URI. Most failures become a 404
 * NetworkResponse rather than an exception. ThumbnailVolley registers resolvers before starting
 * the queue, because the plain HashMap is read without locking.
 */
package app.playlist.cache;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HttpStack;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class LocalThumbnailNetwork extends BasicNetwork {

    private static final String TAG = LocalThumbnailNetwork.class.getSimpleName();

    /**
     * Shared by every 404 response this class builds.
     */
    private static byte[] EMPTY_BODY = new byte[0];
    private static Map<String,String> EMPTY_HEADERS = Collections.emptyMap();

    /**
     * Keyed by URI host; filled by registerResolver and read on each x-thumbnail request.
     */
    private Map<String,UriResolver> resolvers;

    public LocalThumbnailNetwork(HttpStack httpStack) {
        super(httpStack);
        resolvers = new HashMap<String, UriResolver>();
    }

    private NetworkResponse notFoundResponse() {
        return new NetworkResponse(404,EMPTY_BODY, EMPTY_HEADERS, false);
    }

    /**
     * A missing file yields a 404, but a file that exists and cannot be read throws VolleyError
     * from readFileBytes.
     */
    private NetworkResponse fileResponse(Uri uri) throws VolleyError {
        File f = new File(uri.getPath());
        NetworkResponse response;
        if (f.exists()) {
            byte[] b = readFileBytes(f);
            response = new NetworkResponse(b);
        }
        else {
            response = notFoundResponse();
        }
        return response;
    }

    /**
     * A registered resolver takes priority, so one registered under localhost.video would replace
     * the built-in video thumbnail; any other unknown host falls through to Base64 decoding.
     */
    private NetworkResponse thumbnailResponse(Request<?> request, Uri uri) {
        String resolverId = uri.getHost();
        NetworkResponse response;
        UriResolver resolver = resolvers.get(resolverId);
        if (resolver != null) {
            response = resolverResponse(request, uri, resolver);
        }
        else if ("localhost.video".equals(resolverId)) {
            response = videoThumbnailResponse(request, uri);
        }
        else {
            response = base64Response(request, uri);
        }
        return response;
    }

    /**
     * A canceled request skips the resolver. An exception from the resolver, including a
     * VolleyError, becomes a 404, and so does a null result, so resolver failures never reach
     * Volley as errors.
     */
    private NetworkResponse resolverResponse(Request<?> request, Uri uri, UriResolver resolver) {
        NetworkResponse response;
        if (request.isCanceled()) {
            response = notFoundResponse();
        } else {
            try {
                response = resolver.resolve(uri);
            }
            catch (Exception ex) {
                response = null;
            }
            if (response == null) {
                response = notFoundResponse();
            }
        }
        return response;
    }

    /**
     * Package-private so MediaStoreResolver can reuse it. Reads in 1024-byte chunks until read
     * returns -1, and wraps any IOException, including one from close, in VolleyError.
     */
    static byte[] readFileBytes(File f) throws VolleyError {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            InputStream is = null;
            try {
                is = new FileInputStream(f);
                byte[] data = new byte[1024];
                for (;;) {
                    int read = is.read(data, 0, data.length);
                    if (read < 0) {
                        break;
                    }
                    baos.write(data,0,read);
                }
                return baos.toByteArray();
            }
            finally {
                if (is != null) {
                    is.close();
                }
                if (baos != null) {
                    baos.close();
                }
            }
        }
        catch(IOException ex) {
            throw new VolleyError(ex);
        }
    }

    private NetworkResponse videoThumbnailResponse(Request<?> request, Uri uri) {
        NetworkResponse response;
        // Cancellation is checked both before and after frame extraction, which can be slow, so a
        // request canceled in between skips PNG encoding.
        if (request.isCanceled()) {
            response = notFoundResponse();
        } else {
            Bitmap bm = android.media.ThumbnailUtils.createVideoThumbnail(uri.getPath(), MediaStore.Images.Thumbnails.MICRO_KIND);
            if (bm == null) {
                response = notFoundResponse();
            } else if (request.isCanceled()) {
                response = notFoundResponse();
            } else {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                if (!bm.compress(Bitmap.CompressFormat.PNG, 0, baos)) {
                    response = notFoundResponse();
                } else {
                    Map<String,String> map = new HashMap<String, String>();
                    map.put("content-type","image/png");
                    response = new NetworkResponse(baos.toByteArray(), map);
                }
            }
        }
        return response;
    }

    private NetworkResponse base64Response(Request<?> request, Uri uri) {
        // The image bytes travel in the URI itself: the last path segment is URL-safe Base64, and
        // it is served with a PNG content type whatever the bytes hold.
        String path = uri.getLastPathSegment();
        NetworkResponse response;
        if (path == null) {
            response = notFoundResponse();
        }
        else {
            byte[] data = Base64.decode(path, Base64.URL_SAFE);
            if (data == null) {
                response = notFoundResponse();
            }
            else {
                Map<String,String> map = new HashMap<String, String>();
                map.put("content-type","image/png");
                response = new NetworkResponse(data, map);
            }
        }
        return response;
    }

    /**
     * Returns the resolver that was registered for that host before, or null; the new one replaces
     * it.
     */
    public UriResolver registerResolver(String host, UriResolver resolver) {
        return resolvers.put(host, resolver);
    }

    @Override
    public NetworkResponse performRequest(Request<?> request) throws VolleyError {
        Uri uri = Uri.parse(request.getUrl());
        if (uri != null) {
            if ("file".equals(uri.getScheme())) {
                return fileResponse(uri);
            }
            if ("x-thumbnail".equals(uri.getScheme())) {
                return thumbnailResponse(request,uri);
            }
        }

        return super.performRequest(request);
    }

}
