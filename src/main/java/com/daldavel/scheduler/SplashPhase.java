/*
 * Splash stages in the order that advancePhase relies on; reordering them changes behaviour.
 */
package com.daldavel.scheduler;

enum SplashPhase {
    ShowSplashImage,
    CanPresentAd,
    ShouldStartMainActivityIfNoAdAvailable,
    ShouldStartMainActivityIfNoAdPresented,
    MainActivityStarted,
}
