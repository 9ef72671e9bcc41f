/*
 * Lets a plug-in supply a specialised DownloadManager for page URIs it accepts.
 */
package com.app.download;

import android.net.Uri;

public interface ManagerFactory {

    boolean canHandle(Uri uri);

    DownloadManager createManager(HtmlMediaParser request);

}
