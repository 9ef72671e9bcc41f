/*
 * Supplies the Uri that PlaybackController opens when its path names an existing file.
 */
package com.c.a.player;

import android.net.Uri;

public interface DataSource {
    Uri getUri();
}
