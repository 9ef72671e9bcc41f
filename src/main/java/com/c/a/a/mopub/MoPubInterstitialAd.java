package com.c.a.a.mopub;

import android.app.Activity;

import com.app.shared.compat.ads.Ad;
import com.app.shared.compat.ads.AdDisplayListener;
import com.app.shared.compat.ads.AdFetchListener;
import com.mopub.mobileads.MoPubInterstitial;

public class MoPubInterstitialAd implements Ad {
  MoPubInterstitial readyInterstitial;
  MoPubInterstitial pendingInterstitial;

  private String adUnitId;
  private InterstitialListener listener;

  @SuppressWarnings("unused") private MoPubInterstitialAd() {}

  MoPubInterstitialAd(String adUnitId) {
    super();

    this.adUnitId = adUnitId;
  }

  @Override
  public boolean isReady() {
    return readyInterstitial != null;
  }

  @Override
  public boolean fetchAd(Activity context, AdFetchListener listener) {
    this.listener = new InterstitialListener(this, listener);

    MoPubInterstitial interstitial = new MoPubInterstitial(context, adUnitId);
    interstitial.setInterstitialAdListener(this.listener);
    this.pendingInterstitial = interstitial;
    interstitial.load();

    return true;
  }

  @Override
  public boolean displayAd(Activity context, AdDisplayListener callback) {
    if (!isReady()) return false;

    listener.setShowCallback(callback);
    return readyInterstitial.show();
  }

  @Override
  public void destroy() {
    destroyPending();
    if (readyInterstitial != null) {
      readyInterstitial.destroy();
      readyInterstitial = null;
    }
  }

  public void destroyPending() {
    if (pendingInterstitial != null) {
      pendingInterstitial.destroy();
      pendingInterstitial = null;
    }
  }
}
