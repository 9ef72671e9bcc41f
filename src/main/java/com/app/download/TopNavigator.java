/*
 * Contract the host activity must meet, since TopFragment casts its activity to it for navigation
 * and tracking.
 */
package com.app.download;

import android.net.Uri;

import com.elbedex.ControllerFactory;
import com.elbedex.HostProvider;

public interface TopNavigator extends ControllerFactory, HostProvider {
    void openUri(Uri uri);
    void trackPath(String path, boolean hasPreview);
    void openExternal(Uri uri);
    void reload();
}
