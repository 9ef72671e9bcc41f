package com.c.a.a.splash;

import android.content.Intent;
import android.os.Bundle;

import com.app.shared.compat.ads.Ad;
import com.app.shared.compat.ads.AdProvider;
import com.daldavel.scheduler.FallbackSplashPresenter;
import com.daldavel.scheduler.MainActivityLauncher;
import com.daldavel.scheduler.SplashAdController;
import com.daldavel.scheduler.SplashPresenter;
import com.daldavel.view.BackgroundViewBuilder;

abstract public class AbstractSplashActivity extends BaseAdActivity {
  protected CompletionCallback defaultCallback = new CompletionCallback() {
    @Override public void onFinished() { proceed(); }
  };
  private CompletionCallback callback = defaultCallback;

  private FirstLaunchPolicy firstLaunch;

  protected void setCompletionCallback(CompletionCallback callback) {
    this.callback = callback == null ? defaultCallback : callback;
  }

  abstract protected BackgroundViewBuilder prepareLayout(BackgroundViewBuilder builder);

  abstract protected Intent getNextIntent();

  protected void runNow(Runnable runnable) { runnable.run(); }

  abstract protected void runAsync(Runnable runnable);

  protected boolean isAdEnabled() { return true; }

  protected void onAdShown() {}
  abstract protected AdProvider getAdFactory();

  protected void dispatch() { callback.onFinished(); }

  public void proceed() {
    if (getTiming() == null) {
      startTiming();
      begin();
    }
  }

  protected void begin() { loadAd(); }

  protected boolean shouldLoadAsync() { return true; }

  protected void loadAd() {
    if (!shouldLoadAsync()) {
      scheduleShow();
    } else {
      runAsync(new Runnable() { @Override public void run() {scheduleShow(); }});
    }
  }

  protected void scheduleShow() {
    runNow(new Runnable() { @Override public void run() {presentAd();} });
  }

  protected boolean canShowAd() { return !isFirstLaunch() && isAdEnabled(); }

  protected SplashPresenter createPresenter() {
    MainActivityLauncher mainLauncher = new MainActivityLauncher() {
      @Override public void launch() {
        launchNext();
      }
    };
    SplashPresenter presenter = null;
    if (!canShowAd()) {
      presenter = new FallbackSplashPresenter(mainLauncher);
    } else {
      AdProvider factory = getAdFactory();
      Ad ad = factory == null ? null : factory.createAd();
      presenter = ad == null
          ? new FallbackSplashPresenter(mainLauncher)
          : new SplashAdController(this, ad, mainLauncher);
    }

    return presenter;
  }

  protected void presentAd() {
    getController().present(createPresenter());
  }

  protected FirstLaunchPolicy getRecorder() {
    if (firstLaunch == null) {
      firstLaunch = createRecorder();
    }
    return firstLaunch;
  }

  protected FirstLaunchPolicy createRecorder() {
    return new FirstLaunchRecorder(this);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContent(prepareLayout(new BackgroundViewBuilder()));
  }

  @Override protected void onStart() {
    super.onStart();
    dispatch();
  }

  protected boolean isFirstLaunch() { return getRecorder().isFirstLaunch(); }

  protected void launchNext() {
    launchAndFinish(getNextIntent());

    getRecorder().markLaunched();

    onAdShown();
  }
}
