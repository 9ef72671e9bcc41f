/*
 * Decides when a splash screen should try to show an ad and when it should give up and start the
 * main activity. Three timers move the phase forward and presenter callbacks change the ad status.
 * Nearly every change runs updateState, which picks at most one action on the presenter. start()
 * must run before onAdRequested, since it creates the Handler that the ad timeout is posted on.
 * The presenter can be set at any time and is then brought up to date.
 */
package com.daldavel.scheduler;

import android.os.Handler;
import android.util.Log;

public class SplashActivityScheduler {
    /**
     * Phases only move forward, in enum order.
     */
    private SplashPhase phase = SplashPhase.ShowSplashImage;
    private AdStatus status = AdStatus.Unknown;
    /**
     * Fires canPresentDelayMs after start, which is 1000 ms by default.
     */
    private Runnable canPresentTimer = new Runnable() {
        @Override
        public void run() {
            advancePhase(SplashPhase.CanPresentAd);
        }
    };
    /**
     * Fires fallbackDelayMs after start, 2000 ms by default; if the ad is absent by then, this
     * starts the main activity.
     */
    private Runnable fallbackTimer = new Runnable() {
        @Override
        public void run() {
            advancePhase(SplashPhase.ShouldStartMainActivityIfNoAdAvailable);
        }
    };
    /**
     * Posted only by onAdRequested, adTimeoutMs later. In the phase it sets, a still-pending ad is
     * forced through presentAdNow.
     */
    private Runnable mainActivityTimer = new Runnable() {
        @Override
        public void run() {
            advancePhase(SplashPhase.ShouldStartMainActivityIfNoAdPresented);
        }
    };

    private int canPresentDelayMs;
    private int fallbackDelayMs;
    private int adTimeoutMs;
    private Handler handler;
    private SplashPresenter presenter;

    public SplashActivityScheduler() {
        this(1000, 2000, 5000);
    }

    public SplashActivityScheduler(int canPresentDelayMs, int fallbackDelayMs, int adTimeoutMs) {
        this.canPresentDelayMs = canPresentDelayMs;
        this.fallbackDelayMs = fallbackDelayMs;
        this.adTimeoutMs = adTimeoutMs;
    }

    /**
     * Checks run in priority order, with starting the main activity first, and MainActivityStarted
     * ends all further action. Example: status ProbablyPrepared in CanPresentAd only asks for
     * presentAdIfAvailable, while status Requested in ShouldStartMainActivityIfNoAdPresented calls
     * presentAdNow.
     */
    private void updateState() {
        Log.d("SplashActivityScheduler", "check " + phase + " " + status);
        if (phase != SplashPhase.MainActivityStarted) {
            if (canStartMainActivity() && presenter != null) {
                Log.d("SplashActivityScheduler", "startMainActivity");
                // Set before calling the presenter, so a nested updateState triggered during the
                // launch cannot launch a second time.
                phase = SplashPhase.MainActivityStarted;
                presenter.startMainActivity();
            } else if (canPresentInterstitialNow() && presenter != null) {
                Log.d("SplashActivityScheduler", "presentInterstitialAdRightNow");
                presenter.presentAdNow();
            } else if (canPresentInterstitialIfAvailable() && presenter != null) {
                Log.d("SplashActivityScheduler", "presentInterstitialAdIfAvailable");
                presenter.presentAdIfAvailable();
            }
        }
    }

    /**
     * Dismissed always allows the launch. Absent allows it only from the fallback phase on, so an
     * ad found absent at 1000 ms still waits until 2000 ms. Presented never allows it, which
     * leaves the launch to onAdDismissed.
     */
    private boolean canStartMainActivity() {
        boolean result = false;
        switch (status) {
            case Dismissed:
                result = true;
                break;
            case Absent:
                if (phase == SplashPhase.ShouldStartMainActivityIfNoAdAvailable
                        || phase == SplashPhase.ShouldStartMainActivityIfNoAdPresented) {
                    result = true;
                }
                break;
        }
        return result;
    }

    /**
     * True only while the ad outcome is still open in the last phase before launch, asking the
     * presenter to show the ad immediately.
     */
    private boolean canPresentInterstitialNow() {
        boolean result = false;
        switch (status) {
            case Absent:
            case Presented:
            case Dismissed:
                result = false;
                break;
            case Unknown:
            case Requested:
            case ProbablyPrepared:
                if (phase == SplashPhase.ShouldStartMainActivityIfNoAdPresented) {
                    result = true;
                }
                break;
        }
        return result;
    }

    /**
     * True for an open ad outcome in any phase after ShowSplashImage, so the presenter may be
     * asked several times as phases and status change.
     */
    private boolean canPresentInterstitialIfAvailable() {
        boolean result = false;
        switch (status) {
            case Absent:
            case Presented:
            case Dismissed:
                result = false;
                break;
            case Unknown:
            case Requested:
            case ProbablyPrepared:
                if (phase != SplashPhase.ShowSplashImage) {
                    result = true;
                }
                break;
        }
        return result;
    }

    public void onAdAbsent() {
        status = AdStatus.Absent;
        updateState();
    }

    /**
     * A phase at or before the current one is ignored but still triggers a re-check, so late
     * timers cannot move the phase backwards.
     */
    protected void advancePhase(SplashPhase phase) {
        if (this.phase.ordinal() >= phase.ordinal()) {
            updateState();
            return;
        }
        Log.d("SplashActivityScheduler", "onNewPhase " + phase);
        this.phase = phase;
        updateState();
    }

    /**
     * Accepts one presenter. Setting the same one again does nothing, and setting a different one
     * throws. The first assignment re-runs updateState, so events from before it are acted on.
     */
    public void setPresenter(SplashPresenter adPresenter) {
        if (this.presenter != null) {
            if (this.presenter != adPresenter) {
                throw new IllegalStateException("adPresenter cannot be modified once assigned");
            }
        } else {
            this.presenter = adPresenter;
            updateState();
        }
    }

    /**
     * Needs start() to have created the handler. Only records the status and arms the timeout; no
     * re-check happens until the next event.
     */
    public void onAdRequested() {
        handler.postDelayed(mainActivityTimer, adTimeoutMs);
        status = AdStatus.Requested;
    }

    public void onProbablyPrepared() {
        status = AdStatus.ProbablyPrepared;
        updateState();
    }

    public void onAdPresented() {
        status = AdStatus.Presented;
        updateState();
    }

    public void onAdDismissed() {
        status = AdStatus.Dismissed;
        updateState();
    }

    /**
     * Handler binds to the calling thread's Looper, so this must be called on a thread that has
     * one.
     */
    public void start() {
        handler = new Handler();
        handler.postDelayed(canPresentTimer, canPresentDelayMs);
        handler.postDelayed(fallbackTimer, fallbackDelayMs);
    }
}
