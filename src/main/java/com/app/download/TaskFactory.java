/*
 * Creates the DownloadBuilder that turns a DownloadItem into a Download.
 */
package com.app.download;

import android.content.Context;

public interface TaskFactory {
    DownloadBuilder createTask(Context context, DownloadItem item);
}
