package com.c.a.a.mopub;

import android.content.Context;
import android.view.View;

import com.library.shared.compat.adview.AdListener;
import com.library.shared.compat.adview.AdView;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

public class MoPubBanner implements AdView, MoPubView.BannerAdListener {
  private MoPubView view;
  private boolean loaded;
  private AdListener listener;

  public MoPubBanner(Context context, String bannerId) {
    view = new MoPubView(context);
    view.setAdUnitId(bannerId);
    view.setBannerAdListener(this);
  }

  @Override
  public View getView() {
    return loaded ? view : null;
  }

  @Override
  public void setListener(AdListener listener) {
    this.listener = listener;
  }

  @Override
  public void load() {
    view.loadAd();
  }

  @Override
  public void destroy() {
    if (view != null) view.destroy();
  }

  @Override
  public boolean isLoaded() {
    return loaded;
  }

  @Override
  public void onBannerLoaded(MoPubView banner) {
    loaded = true;
    if (listener != null) {
      listener.onLoaded(this);
      listener = null;
    }
  }
  @Override
  public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
    if (listener != null) {
      listener.onFailed(this);
      listener = null;
    }
  }

  @Override public void onBannerClicked(MoPubView banner) {}
  @Override public void onBannerExpanded(MoPubView banner) {}
  @Override public void onBannerCollapsed(MoPubView banner) {}
}
