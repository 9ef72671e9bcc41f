package com.c.a.a.splash;

public interface CompletionCallback {
  /**
   * Invoked from the splash activity's onStart.
   */
  void onFinished();
}
