package com.c.a.a.mopub;

import com.app.shared.compat.ads.AdDisplayListener;
import com.app.shared.compat.ads.AdFetchListener;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

class InterstitialListener implements MoPubInterstitial.InterstitialAdListener {
  final MoPubInterstitialAd owner;
  private AdFetchListener loadCallback;
  private AdDisplayListener showCallback;

  public InterstitialListener(MoPubInterstitialAd owner, AdFetchListener loadCallback) {
    super();

    this.owner = owner;
    this.loadCallback = loadCallback;
  }

  void setShowCallback(AdDisplayListener callback) {
    this.showCallback = callback;
  }

  @Override
  public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
    if (owner.pendingInterstitial == interstitial) {
      owner.pendingInterstitial = null;
    }

    if (loadCallback != null) {
      loadCallback.onFetchFailed(owner);
    }
    loadCallback = null;
  }

  @Override
  public void onInterstitialLoaded(MoPubInterstitial interstitial) {
    if (owner.pendingInterstitial == interstitial) {
      owner.pendingInterstitial = null;
      owner.readyInterstitial = interstitial;
    }
    if (loadCallback != null) {
      loadCallback.onFetched(owner);
    }
    loadCallback = null;
  }

  @Override
  public void onInterstitialShown(MoPubInterstitial interstitial) {
    if (showCallback != null) {
      showCallback.onRendered(owner);
    }
  }

  @Override
  public void onInterstitialDismissed(MoPubInterstitial interstitial) {
    if (owner.readyInterstitial == interstitial) {
      owner.readyInterstitial = null;
      interstitial.destroy();
    }
    if (showCallback != null) {
      showCallback.onClosed(owner);
    }
    showCallback = null;
  }

  @Override public void onInterstitialClicked(MoPubInterstitial interstitial) {}
}
