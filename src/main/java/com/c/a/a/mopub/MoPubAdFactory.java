package com.c.a.a.mopub;

import android.text.TextUtils;

import com.app.shared.compat.ads.Ad;
import com.app.shared.compat.ads.AdProvider;

public class MoPubAdFactory implements AdProvider {
  private String adUnitId;

  @SuppressWarnings("unused") private MoPubAdFactory() {}

  public MoPubAdFactory(String adUnitId) {
    this.adUnitId = adUnitId;
  }

  @Override
  public Ad createAd() {
    if (TextUtils.isEmpty(adUnitId) || !MoPubAvailability.isAvailable()) return null;

    return new MoPubInterstitialAd(adUnitId);
  }
}
