/*
 * Launch screen built on AbstractSplashActivity, whose flow calls these hooks. It draws the splash
 * drawable, shows an ad from AdProviderFactory's provider when the app reports ads available, and
 * runs background work by way of push registration. The completion callback set in onCreate
 * records a normal boot and proceeds to getNextIntent, which targets TopActivity on old SDKs and
 * MainActivity otherwise.
 */
package com.app.download;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.valrerex.app.analytics.AdProviderFactory;
import com.app.download.push.PushManager;
import com.app.shared.compat.ads.AdProvider;
import com.c.a.a.splash.AbstractSplashActivity;
import com.c.a.a.splash.CompletionCallback;
import com.daldavel.view.BackgroundViewBuilder;
import com.app.shared.resolver.DailymotionHandler;
import com.app.shared.resolver.ResolverRegistry;
import com.app.shared.resolver.VimeoHandler;

import info.slice82cut.soediv.R;

/**
 * Splash screen shown at launch; opens the main activity when it is done.
 */
public class SplashActivity extends AbstractSplashActivity {
    private BaseApp getAppInstance() {
        return (BaseApp) getApplication();
    }

    /**
     * Both branches go through ComponentHelper, so the class actually launched is whatever it
     * resolves for the requested one.
     */
    private Class<? extends Activity> getLaunchClass() {
        if (getAppInstance().isOldSdk()) {
            return ComponentHelper.resolveActivityClass(TopActivity.class);
        } else {
            return ComponentHelper.resolveActivityClass(MainActivity.class);
        }
    }

    @Override
    protected Intent getNextIntent() {
        return createIntent(getLaunchClass());
    }

    @Override
    protected BackgroundViewBuilder prepareLayout(BackgroundViewBuilder builder) {
        return builder
                .withContext(this)
                .withBackgroundResId(R.drawable.splash);
    }

    @Override
    protected void runNow(Runnable runnable) {
        runnable.run();
    }

    @Override
    protected void runAsync(Runnable runnable) {
        // The runnable is handed to push registration together with the feature config, so when it
        // runs is decided by PushManager.
        PushManager.getInstance().register(this, FeatureConfigs.createFeatureConfig(this), runnable);
    }

    @Override
    protected boolean isAdEnabled() {
        return getAppInstance().isAdsAvailable();
    }

    /**
     * The Dailymotion and Vimeo resolvers are registered before the app is told it is ready.
     */
    @Override
    protected void onAdShown() {
        BaseApp appInstance = getAppInstance();

        ResolverRegistry.getInstance().register(new DailymotionHandler(this));
        ResolverRegistry.getInstance().register(new VimeoHandler(this));

        appInstance.onReady();
    }

    @Override
    protected AdProvider getAdFactory() {
        return new AdProviderFactory().createAdProvider(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Declared final so the anonymous callback can capture it; the callback is set before
        // super.onCreate, which runs the base class's startup.
        final InstallTracker installTracker = new InstallTracker(this);

        setCompletionCallback(new CompletionCallback() {
            @Override
            public void onFinished() {
                installTracker.onNormalBoot();
                proceed();
            }
        });

        super.onCreate(savedInstanceState);
    }
}
