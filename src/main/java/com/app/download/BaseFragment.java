/*
 * Base fragment that reaches the action bar through its activity, returning null when detached,
 * and routes Back through BaseActivity where it can. It looks up an optional ad container by id
 * and reports it attached to AppLifecycleDispatcher when the view is created and on every start,
 * and detached when the view is destroyed. The container is null when the layout lacks it. Each
 * start also tracks the screen name, which is null unless a subclass overrides getScreenName.
 */
package com.app.download;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.lannolin.AppLifecycleDispatcher;

import info.slice82cut.soediv.R;

public class BaseFragment extends Fragment {
  private ViewGroup getAdContainer() {
    return adContainer;
  }

  /**
   * Set in onActivityCreated when the layout has adViewContainer and never cleared afterwards.
   */
  private ViewGroup adContainer;

  protected android.view.ActionMode startActionMode(android.view.ActionMode.Callback callback) {
    return getActivityAppCompat().startActionMode(callback);
  }

  /**
   * Subclasses override this to name the screen that onStart tracks.
   */
  protected String getScreenName() {
    return null;
  }

  protected void setTitle(int resId) {
    android.app.ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setTitle(resId);
    }
  }

  protected void setTitle(CharSequence title) {
    android.app.ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setTitle(title);
    }
  }

  protected void trackScreen(String title) {
    AnalyticsHelper.create(getActivity()).trackScreen(title);
  }

  protected void setActionBarVisible(boolean value) {
    final android.app.ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      if (value) {
        actionBar.show();
      } else {
        actionBar.hide();
      }
    }
  }

  public FragmentActivity getActivityAppCompat() {
    FragmentActivity activity = getActivity();
    return activity;
  }

  protected android.app.ActionBar getSupportActionBar() {
    FragmentActivity activity = getActivityAppCompat();
    // Null when detached or when the activity has no action bar; the title and visibility helpers
    // check for this.
    return (activity == null) ? null : activity.getActionBar();
  }

  protected void goBack() {
    // Going through BaseActivity.goBack lets a BackPressConsumer fragment intercept; for other
    // activities this fragment manager's stack is popped.
    FragmentActivity activity = getActivity();
    if (activity instanceof BaseActivity) {
      ((BaseActivity) activity).goBack();
    } else {
      getFragmentManager().popBackStack();
    }
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // Requires onCreateView to have returned a view, since getView() is dereferenced here.
    final ViewGroup container = (ViewGroup) getView().findViewById(R.id.adViewContainer);
    if (container != null) {
      if (container instanceof ViewGroup) {
        adContainer = container;
      }
    }
    // onStart reports the container again, so the dispatcher can see the same container attached
    // more than once.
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
    trackScreen(getScreenName());
  }
}
