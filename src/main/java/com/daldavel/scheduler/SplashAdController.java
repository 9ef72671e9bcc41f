/*
 * Presenter that drives one ad through fetch, display and close, reporting each step to the
 * scheduler. start() fetches and marks the ad requested or absent, and the fetch callbacks mark it
 * prepared or absent. Display attempts mark it presented, and onClosed marks it dismissed, which
 * lets the scheduler start the main activity.
 */
package com.daldavel.scheduler;

import android.app.Activity;

import com.app.shared.compat.ads.Ad;
import com.app.shared.compat.ads.AdDisplayListener;
import com.app.shared.compat.ads.AdFetchListener;

public class SplashAdController implements AdFetchListener, AdDisplayListener, SplashPresenter {
    private Activity activity;
    private Ad ad;
    private MainActivityLauncher launcher;
    private SplashActivityScheduler scheduler;

    public SplashAdController(Activity activity, Ad ad, MainActivityLauncher launcher) {
        this.activity = activity;
        this.ad = ad;
        this.launcher = launcher;
    }

    @Override
    public void presentAdIfAvailable() {
        // If the ad is not ready or fails to display, nothing is reported and the scheduler keeps
        // waiting.
        if (ad.isReady()) {
            boolean didStartPresenting = ad.displayAd(activity, this);
            if (didStartPresenting) {
                scheduler.onAdPresented();
            }
        }
    }

    @Override
    public void onFetched(Ad ad) {
        scheduler.onProbablyPrepared();
    }

    @Override
    public void start(SplashActivityScheduler scheduler) {
        this.scheduler = scheduler;
        // A null ad or a fetch that fails to start is reported absent, and for that status both of
        // the scheduler's present checks are false.
        if (ad != null && ad.fetchAd(activity, this)) {
            scheduler.onAdRequested();
        } else {
            scheduler.onAdAbsent();
        }
    }

    @Override
    public void onFetchFailed(Ad ad) {
        scheduler.onAdAbsent();
    }

    @Override
    public void presentAdNow() {
        // Unlike presentAdIfAvailable, each failure here reports absent, so the scheduler starts
        // the main activity.
        if (ad.isReady()) {
            boolean didStartPresenting = ad.displayAd(activity, this);
            if (didStartPresenting) {
                scheduler.onAdPresented();
            } else {
                scheduler.onAdAbsent();
            }
        } else {
            scheduler.onAdAbsent();
        }
    }

    @Override
    public void onRendered(Ad ad) {
    }

    @Override
    public void onClosed(Ad ad) {
        scheduler.onAdDismissed();
    }

    @Override
    public void onApplicationExit(Ad ad) {
    }

    @Override
    public void startMainActivity() {
        if (ad != null) {
            ad.destroy();
        }
        launcher.launch();
    }
}
