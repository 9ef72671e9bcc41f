/*
 * Lets the host activity open a download, then run onComplete.
 */
package com.app.download;

import android.content.Intent;

import com.downloader.Download;

public interface ItemActionHandler {
    void openItem(Download download, Intent intent, Runnable onComplete);
}
