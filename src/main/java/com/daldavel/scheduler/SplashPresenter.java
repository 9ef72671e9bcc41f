package com.daldavel.scheduler;

public interface SplashPresenter extends SplashAdListener {
    void onFetched(SplashActivityScheduler scheduler);
}
