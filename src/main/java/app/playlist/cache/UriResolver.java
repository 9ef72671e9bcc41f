package app.playlist.cache;

import android.net.Uri;

import com.android.volley.NetworkResponse;

public interface UriResolver {
    public NetworkResponse resolve(Uri uri);
}
