/*
 * Adapts MoPub's custom-event interstitial to the SDK's Interstitial class. loadInterstitial reads
 * "type" from the server extras, turns "back" or "middle" into a Flip value with its show options,
 * gets a loader from AdLoaderRegistry, and loads an Interstitial tied to the Activity, forwarding
 * its events to MoPub's listener. showInterstitial shows that ad with the options picked at load
 * time, and onInvalidate destroys it. Load has to come before show, because show reads the
 * interstitial and options that load sets.
 */
package common.mopub.mediation.interstitial;

import android.app.Activity;
import android.content.Context;

import com.c.adloader.AdLoader;
import com.sdk.shared.interstitial.AdError;
import com.sdk.shared.interstitial.AdErrorCode;
import com.sdk.shared.interstitial.Interstitial;
import com.sdk.shared.interstitial.InterstitialListener;
import com.sdk.shared.interstitial.PresentationStyle;
import com.sdk.shared.interstitial.ShowOptions;
import com.c.a.h.ads.AdProvider;
import com.c.a.h.ads.Flip;
import com.c.a.h.ads.factory.AdLoaderRegistry;
import com.mopub.mobileads.CustomEventInterstitial;
import com.mopub.mobileads.MoPubErrorCode;

import java.util.HashMap;
import java.util.Map;

class SGInterstitialAdapter extends CustomEventInterstitial {

    private static final String KeyAdType = "type";
    private Interstitial interstitial;
    private Flip adType;
    private ShowOptions showOptions;
    /**
     * Built once per class and shared by all adapter instances; only the two Flip values below
     * have options.
     */
    private static Map<Flip, ShowOptions> showOptionsMap;

    static {
        showOptionsMap = new HashMap<Flip, ShowOptions>();
        ShowOptions opts = new ShowOptions(PresentationStyle.OVERLAY);
        // Only Backflip gets the extra option; Middleflip uses a plain overlay.
        opts.extraOption = ShowOptions.EXTRA_OPTION;
        showOptionsMap.put(Flip.Backflip, opts);
        opts = new ShowOptions(PresentationStyle.OVERLAY);
        showOptionsMap.put(Flip.Middleflip, opts);
    }

    @Override
    protected void loadInterstitial(
            Context context, final CustomEventInterstitialListener listener, Map<String, Object> localExtras, Map<String, String> serverExtras) {

        String adTypeString = serverExtras.get(KeyAdType);
        // A missing or unrecognised type leaves adType unchanged, which on a new adapter is null
        // and fails below with a configuration error.
        setupForAdType(adTypeString);

        if (adType == null) {
            listener.onInterstitialFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);

            return;
        }

        AdLoader adLoader = AdLoaderRegistry.getInstance().createLoader(context, adType);

        // A registry that has no loader for this type is also reported as a configuration error.
        if (adLoader == null) {
            listener.onInterstitialFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);

            return;
        }

        // Interstitial needs an Activity; any other context fails as unspecified.
        if (!(context instanceof Activity)) {
            listener.onInterstitialFailed(MoPubErrorCode.UNSPECIFIED);

            return;
        }

        AdProvider adProvider = new AdProvider(adLoader);
        Activity activity = (Activity) context;
        this.interstitial = new Interstitial(activity);
        this.interstitial.setListener(new InterstitialListener() {
            @Override
            public void onDismissed(Interstitial advertisement) {
                listener.onInterstitialDismissed();
            }

            @Override
            public void onFailed(Interstitial advertisement, AdError error) {
                // Only ADVERTISEMENT_UNAVAILABLE maps to no-fill; every other error code is
                // reported as an internal error.
                boolean isError = error.getCode() == AdErrorCode.ADVERTISEMENT_UNAVAILABLE;
                listener.onInterstitialFailed(isError ? MoPubErrorCode.NETWORK_NO_FILL : MoPubErrorCode.INTERNAL_ERROR);
            }

            @Override
            public void onLeaveApplication(Interstitial advertisement) {
                listener.onLeaveApplication();
            }

            @Override
            public void onShown(Interstitial advertisement) {
                listener.onInterstitialShown();
            }

            @Override
            public void onLoaded(Interstitial advertisement) {
                listener.onInterstitialLoaded();
            }
        });

        // The result of the load is reported through the listener set above.
        this.interstitial.load(adProvider);
    }

    @Override
    protected void showInterstitial() {
        Interstitial ad = getAd();
        // Uses the interstitial and options stored by the last loadInterstitial call.
        ad.show(getAdShowOptions());
    }

    @Override
    protected void onInvalidate() {
        if (this.interstitial != null) {
            this.interstitial.destroy();
        }

        // Nulling the field makes a second onInvalidate call do nothing.
        this.interstitial = null;
    }

    private Interstitial getAd() {
        return this.interstitial;
    }

    private ShowOptions getAdShowOptions() {
        return this.showOptions;
    }

    private void setupForAdType(Flip adType) {
        this.adType = adType;
        this.showOptions = showOptionsMap.get(adType);
    }

    /**
     * Only the exact lowercase strings "back" and "middle" are recognised; anything else,
     * including null, changes nothing.
     */
    private void setupForAdType(String adTypeString) {
        if ("back".equals(adTypeString)) {
            setupForAdType(Flip.Backflip);
        } else if ("middle".equals(adTypeString)) {
            setupForAdType(Flip.Middleflip);
        }
    }
}
