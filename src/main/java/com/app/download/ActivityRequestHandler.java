package com.app.download;

import android.app.Activity;

public interface ActivityRequestHandler {
  void handle(Activity activity, int requestCode);
}
