/*
 * Wires push registration, analytics and ad setup into an activity's lifecycle. start registers
 * push, records the "/onCreate" path, prepares update-checker ads and local notifications when
 * those features are on, preloads an exit ad if the app reports ads available, and initialises
 * InMobi. The exit ad is held by the shared ExitGuard singleton, so stop releases it and
 * handleBackPressed passes back presses to it under the same availability check used in start.
 */
package com.app.download;

import android.text.TextUtils;

import com.app.download.push.PushNotificationHelper;
import com.app.shared.compat.ads.AdProvider;
import com.app.shared.compat.ads.FlurryAdProvider;
import com.app.shared.compat.ads.NullAdProvider;
import com.app.shared.compat.flurry.ads.AdSpaceNames;
import com.library.shared.compat.exit.AdSource;
import com.library.shared.compat.exit.AdSourceAdapter;
import com.library.shared.compat.exit.ExitGuard;
import com.c.a.a.mopub.MoPubAdFactory;
import com.inmobi.commons.InMobi;

import info.slice82cut.soediv.R;

public class AdManager {
    private BaseActivity activity;

    public AdManager(BaseActivity activity) {
        this.activity = activity;
    }

    private String getString(int id) {
        return activity.getString(id);
    }

    private BaseApp getAppInstance() {
        return (BaseApp) activity.getApplication();
    }

    private void registerPush() {
        PushNotificationHelper.registerActivity(activity);
    }

    /**
     * Chooses one exit-ad backend by priority: a non-empty MoPub unit id wins, otherwise a
     * non-empty Flurry space name, otherwise a provider with no ads; for example an empty MoPub
     * string plus a Flurry name yields FlurryAdProvider. The choice is wrapped in an adapter so
     * ExitGuard receives an AdSource.
     */
    private AdSource createExitAdRequest() {
        String mopubId = getString(R.string.mopub_interstitial_unit_id_exit);
        String flurrySpaceId = AdSpaceNames.getExitSpaceName(activity);

        AdProvider adProvider;

        if (!TextUtils.isEmpty(mopubId)) {
            adProvider = new MoPubAdFactory(mopubId);
        } else if (!TextUtils.isEmpty(flurrySpaceId)) {
            adProvider = new FlurryAdProvider(flurrySpaceId);
        } else {
            adProvider = new NullAdProvider();
        }

        return new AdSourceAdapter(adProvider);
    }

    private void prepareExitAd() {
        AdSource adRequest = createExitAdRequest();

        // The guard is configured with this request before preload is called on the same singleton
        // instance.
        ExitGuard.getInstance()
                .configureConfirmExit(activity, adRequest, null);

        ExitGuard.getInstance().preload();
    }

    private void destroyInterstitial() {
        ExitGuard.getInstance().release();
    }

    public void start() {
        registerPush();
        activity.trackPath("/onCreate", false);

        if (AppFeatures.getInstance().hasUpdateChecker()) {
            getAppInstance().prepareAds(activity);
        }

        if (AppFeatures.getInstance().hasLocalNotification()) {
            getAppInstance().onInit(activity);
        }

        // Uses the same isAdsAvailable check as handleBackPressed, so back presses are only routed
        // to ExitGuard when this step configured it.
        if (getAppInstance().isAdsAvailable()) {
            prepareExitAd();
        }

        initInMobi();
    }

    private void initInMobi() {
        String inMobiId = activity.getString(R.string.inmobi_native_property_id);

        // An empty property id skips InMobi initialisation entirely.
        if (!TextUtils.isEmpty(inMobiId)) {
            InMobi.initialize(activity, inMobiId);
        }
    }

    public void stop() {
        destroyInterstitial();
    }

    /**
     * Returns true when ExitGuard took over the exit, and false so the caller can run its own back
     * handling when ads are unavailable.
     */
    public boolean handleBackPressed() {
        if (getAppInstance().isAdsAvailable()) {
            ExitGuard.getInstance().requestExit(null);
            return true;
        } else {
            return false;
        }
    }
}
