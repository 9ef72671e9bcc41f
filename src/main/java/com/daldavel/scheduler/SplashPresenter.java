/*
 * Adds start, which hands the presenter the scheduler it reports to.
 */
package com.daldavel.scheduler;

public interface SplashPresenter extends SplashAdListener {
    void start(SplashActivityScheduler scheduler);
}
