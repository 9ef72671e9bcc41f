package com.app.download;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.a.e;
import android.view.ViewGroup;

import com.lannolin.AppLifecycleDispatcher;

import info.slice82cut.soediv.R;

public class BaseFragment extends Fragment {
  private ViewGroup getAdContainer() {
    return adContainer;
  }

  private ViewGroup adContainer;

  protected android.support.v7.view.b_2 startActionMode(android.support.v7.view.c_2 callback) {
    return getActivityAppCompat().b(callback);
  }

  protected String getTitle2() {
    return null;
  }

  protected void setTitle(int resId) {
    android.support.v7.a.a_2 actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.a(resId);
    }
  }

  protected void setTitle(CharSequence title) {
    android.support.v7.a.a_2 actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.a(title);
    }
  }

  protected void trackScreen(String title) {
    AnalyticsHelper.create((Context) getActivity()).trackScreen(title);
  }

  protected void setActionBarVisible(boolean value) {
    final android.support.v7.a.a_2 actionBar = getSupportActionBar();
    if (actionBar != null) {
      if (value) {
        actionBar.c();
      } else {
        actionBar.b();
      }
    }
  }

  public e getActivityAppCompat() {
    FragmentActivity activity = getActivity();
    return (activity instanceof e) ? (e) activity : null;
  }

  protected android.support.v7.a.a_2 getSupportActionBar() {
    e activity = getActivityAppCompat();
    return (activity == null) ? null : activity.g();
  }

  protected void goBack() {
    FragmentActivity activity = getActivity();
    if (activity instanceof BaseActivity) {
      ((BaseActivity) activity).goBack();
    } else {
      getFragmentManager().c();
    }
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    final ViewGroup horizontal = (ViewGroup) getView().findViewById(R.id.adViewContainer);
    if (horizontal != null) {
      if (horizontal instanceof ViewGroup) {
        adContainer = horizontal;
      }
    }
    AppLifecycleDispatcher.getInstance().onViewGroupAttached(getActivity(), getAdContainer());
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    AppLifecycleDispatcher.getInstance().onViewGroupDetached(getActivity(), getAdContainer());
  }

  @Override
  public void onStart() {
    super.onStart();

    AppLifecycleDispatcher.getInstance().onViewGroupAttached(getActivity(), getAdContainer());
    trackScreen(getTitle2());
  }
}
