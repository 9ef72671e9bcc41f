/*
 * Contract for turning an x-thumbnail URI, chosen by host, into a NetworkResponse.
 */
package app.playlist.cache;

import android.net.Uri;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

public interface UriResolver {
    public NetworkResponse resolve(Uri uri) throws VolleyError;
}
