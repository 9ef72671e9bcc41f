/*
 * Contract HtmlMediaParser uses to report each found item, plus a final type-0 call.
 */
package com.app.download;

import android.net.Uri;

import java.util.Map;

public interface MediaListener {
    void onMediaFound(int type, Uri uri, String title, Map<String, ?> attrs);
}
