/*
 * Actions the scheduler asks of a splash presenter.
 */
package com.daldavel.scheduler;

public interface SplashAdListener {
    void presentAdIfAvailable();

    void startMainActivity();

    void presentAdNow();
}
