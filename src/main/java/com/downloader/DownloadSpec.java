package com.downloader;

import com.common.media.MediaHandler;

public interface DownloadSpec {
  MediaHandler getSource();
  String getMimeType();
  boolean postsNotification();
  int getHistoryCapacity();
}
