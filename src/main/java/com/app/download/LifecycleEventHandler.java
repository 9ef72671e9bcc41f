package com.app.download;

import android.app.Activity;

public interface LifecycleEventHandler {
  void handle(Activity activity, int event);
}
