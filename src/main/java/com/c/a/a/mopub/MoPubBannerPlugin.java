package com.c.a.a.mopub;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.lannolin.ActivityLifecycleListener;
import com.lannolin.EventFilter;
import com.lannolin.FilterRegistrar;
import com.lannolin.ViewGroupLifecycleListener;
import com.mopub.mobileads.MoPubView;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public class MoPubBannerPlugin implements FilterRegistrar, ActivityLifecycleListener, ViewGroupLifecycleListener {
  private WeakHashMap<ViewGroup, WeakReference<MoPubView>> bannerViews = new WeakHashMap<ViewGroup, WeakReference<MoPubView>>();

  private int containerId;
  private EventFilter filter;
  private String adUnitId;

  private MoPubBannerPlugin() {}

  public MoPubBannerPlugin(String adUnitId, int containerId) {
    super();

    this.adUnitId = adUnitId;
    this.containerId = containerId;
  }

  private MoPubView findBanner(ViewGroup container) { return findBanner(container, false); }
  private MoPubView findBanner(ViewGroup container, boolean detach) {
    WeakReference<MoPubView> ref = detach ? bannerViews.remove(container) : bannerViews.get(container);
    return ref == null ? null : ref.get();
  }

  public static boolean isMoPubAvailable() { return MoPubAvailability.isAvailable(); }

  @Override
  public void onActivityDestroyed(Activity activity) {
    onViewGroupDetached(activity, findContainer(activity));
  }
  @Override public void onActivityStarted(Activity activity) {
    onViewGroupAttached(activity, findContainer(activity));
  }
  @Override public void onActivityResumed(Activity activity) {}
  @Override public void onActivityStopped(Activity activity) {}
  @Override public void onActivityPaused(Activity activity) {}
  @Override public void onActivitySaveState(Activity activity, Bundle bundle) {}
  @Override public void onActivityCreated(Activity activity, Bundle bundle) {}
  @Override public void onConfigurationChanged(Activity activity, Configuration configuration) {}

  @Override
  public void onViewGroupAttached(Activity activity, ViewGroup container) {
    if (isMoPubAvailable() && container != null && allowsShow() && findBanner(container) == null) {
      MoPubView banner = new MoPubView(activity);
      banner.setAdUnitId(adUnitId);

      container.addView(banner);

      bannerViews.put(container, new WeakReference<MoPubView>(banner));

      banner.loadAd();
    }
  }

  @Override
  public void onViewGroupDetached(Activity activity, ViewGroup container) {
    if (isMoPubAvailable() && container != null) {
      MoPubView banner = findBanner(container, true);
      if (banner != null) {
        container.removeView(banner);
        banner.destroy();
      }
    }
  }

  private boolean allowsShow() {
    return filter == null ? true : filter.accepts(this);
  }

  @Override
  public void addFilter(EventFilter filter) {
    this.filter = filter;
  }

  private ViewGroup findContainer(Activity activity) {
    View view = activity.findViewById(getContainerId());
    return view instanceof ViewGroup ? ((ViewGroup) view) : null;
  }

  public int getContainerId() {
    return containerId;
  }
}
