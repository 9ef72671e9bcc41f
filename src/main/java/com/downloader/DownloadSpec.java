/*
 * Describes the source, the user agent, notification use and history capacity.
 */
package com.downloader;

import com.common.media.MediaHandler;

public interface DownloadSpec {
  MediaHandler getSource();
  String getUserAgent();
  boolean postsNotification();
  int getHistoryCapacity();
}
