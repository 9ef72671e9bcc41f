/*
 * Presenter for running without an ad. It reports the ad absent on start and when asked to present
 * now. The scheduler then opens the main activity once it reaches a fallback phase, which is 2000
 * ms after start by default.
 */
package com.daldavel.scheduler;

public class FallbackSplashPresenter implements SplashPresenter {
    private MainActivityLauncher launcher;
    private SplashActivityScheduler scheduler;

    public FallbackSplashPresenter(MainActivityLauncher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void presentAdIfAvailable() {
    }

    @Override
    public void startMainActivity() {
        launcher.launch();
    }

    @Override
    public void start(SplashActivityScheduler scheduler) {
        this.scheduler = scheduler;
        scheduler.onAdAbsent();
    }

    @Override
    public void presentAdNow() {
        scheduler.onAdAbsent();
    }
}
