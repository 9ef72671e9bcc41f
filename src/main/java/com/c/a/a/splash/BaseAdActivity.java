package com.c.a.a.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.daldavel.scheduler.SplashActivityScheduler;
import com.daldavel.view.BackgroundViewBuilder;

public class BaseAdActivity extends Activity {
  private SplashActivityScheduler adTiming;
  private AdController adController;

  protected Intent createIntent(Class<? extends Activity> clazz) {
    return new Intent(this, clazz);
  }

  public void launchAndFinish(Intent intent) {
    startActivity(intent);

    finish();

    disableTransition();
  }

  protected void startFlow(SplashActivityScheduler timing) {
    if (adTiming != null) throw new IllegalStateException("already started");
    adTiming = timing;
    timing.start();
  }

  protected void setContent(BackgroundViewBuilder builder) {
    setContentView(builder.build());
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    adController = new AdController(this);
  }

  protected void startTiming() {
    startFlow(new SplashActivityScheduler(1000, 2000, 5000));
  }

  public SplashActivityScheduler getTiming() {
    return adTiming;
  }

  protected AdController getController() {
    return adController;
  }

  protected void disableTransition() { overridePendingTransition(0, 0); }
}
