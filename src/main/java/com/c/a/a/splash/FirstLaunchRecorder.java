package com.c.a.a.splash;

import android.content.Context;
import android.content.SharedPreferences;

public class FirstLaunchRecorder implements FirstLaunchPolicy {
  private SharedPreferences prefs;
  private String key;

  @SuppressWarnings("unused") private FirstLaunchRecorder() {}

  public FirstLaunchRecorder(Context context) {
    this(context, "FirstLaunchRecorder", "didLaunch");
  }

  public FirstLaunchRecorder(Context context, String prefName, String key) {
    this(context.getSharedPreferences(prefName, Context.MODE_PRIVATE), key);
  }

  public FirstLaunchRecorder(SharedPreferences preferences, String key) {
    super();

    init(preferences, key);
  }

  protected void init(SharedPreferences preferences, String key) {
    this.prefs = preferences;
    this.key = key;
  }

  @Override
  public boolean isFirstLaunch() {
    return !prefs.getBoolean(key, false);
  }

  @Override
  public void markLaunched() {
    prefs.edit().putBoolean(key, true).commit();
  }
}
