/*
 * Base activity that hosts fragments in one container and routes Back through the top fragment.
 * When the subclass implements AdAware, it forwards lifecycle events to AppLifecycleDispatcher. It
 * also runs dialog ads: showAdIfEnabled creates a loader and preloads, showDialogAd takes a ready
 * ad and fills the shared DialogAdController, and on dismissal the controller calls releaseAd,
 * which preloads the next ad. Screen tracking starts in onStart and stops in onStop for every
 * subclass.
 */
package com.app.download;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.FragmentActivity;
import android.widget.Toolbar;

import com.app.download.ads.BannerFactory;
import com.library.shared.compat.ui.dialog.AdDialogFragment;
import com.library.shared.compat.ui.dialog.AdProvider;
import com.library.shared.compat.ui.dialog.CallbackProvider;
import com.library.shared.compat.ui.dialog.DialogInfo;
import com.library.shared.compat.ui.dialog.RectangleAdLoader;
import com.lannolin.AppLifecycleDispatcher;

import info.slice82cut.soediv.R;

public class BaseActivity extends FragmentActivity implements CallbackProvider {
  /**
   * Null until showAdIfEnabled runs with ads available, and null again after onDestroy.
   */
  private RectangleAdLoader adHost;
  private DialogAdController dialogController;
  private AdProvider adListener;

  {
    // The instance initializer creates the controller and banner provider at construction, so
    // getCallback has a controller to return from the start.
    dialogController = new DialogAdController(this);

    adListener = new AdProvider() {
      public com.library.shared.compat.adview.AdView obtainAd() {
        return BannerFactory.createPreplayBanner(BaseActivity.this);
      }
    };
  }

  private RectangleAdLoader getAdLoader() {
    return adHost;
  }

  private void prepareAdLoader() {
    if (adHost == null) {
      adHost = new RectangleAdLoader(adListener);
    }
  }

  private void destroyAdLoader() {
    if (adHost != null) {
      adHost.destroy();
      adHost = null;
    }
  }

  /**
   * Returns null when there is no loader or no ready ad. In the second case it starts another
   * prepare, so a later call may find an ad.
   */
  private com.library.shared.compat.adview.AdView fetchAd() {
    com.library.shared.compat.adview.AdView adView;
    if (getAdLoader() == null) {
      adView = null;
    } else {
      adView = getAdLoader().take();
      if (adView == null) {
        getAdLoader().prepare();
      }
    }

    return adView;
  }

  protected int getFragmentContainerId() {
    return R.id.fragmentContainer;
  }

  /**
   * With increment false the replacement is not recorded, so Back will not bring the previous
   * fragment back.
   */
  private void replaceFragment(int id, Fragment fragment, boolean increment) {
    FragmentTransaction tr = getSupportFragmentManager().beginTransaction();
    tr.replace(id, fragment);
    if (increment) {
      tr.addToBackStack(null);
    }
    tr.commit();
  }

  private boolean isAdAware() {
    return this instanceof AdAware;
  }

  /**
   * Finds the toolbar with the given id and sets it up on this activity.
   */
  protected Toolbar setupToolbar(int id) {
    // The view must be a framework Toolbar, otherwise the cast throws.
    final Toolbar toolbar = (Toolbar) findViewById(id);
    setActionBar(toolbar);
    return toolbar;
  }

  @Override
  public com.library.shared.compat.ui.dialog.DialogCallback getCallback(AdDialogFragment forWhich) {
    return dialogController;
  }

  /**
   * Returns the shown ad to the loader and preloads the next one; DialogAdController calls it when
   * the dialog is dismissed.
   */
  void releaseAd(com.library.shared.compat.adview.AdView adView) {
    getAdLoader().release(adView);
    getAdLoader().prepare();
  }

  private void showDialog(AdDialogFragment fragment) {
    fragment.show(getSupportFragmentManager(), "dialogAd");
  }

  /**
   * The loader is created only when ads are available. Without it, fetchAd keeps returning null
   * and showDialogAd reports index 0 straight away.
   */
  protected void showAdIfEnabled() {
    BaseApp app = (BaseApp) getApplication();
    if (app.isAdsAvailable()) {
      prepareAdLoader();
      getAdLoader().prepare();
    }
  }

  /**
   * Shows a dialog ad if one is ready; otherwise reports index 0 to the callback.
   *
   * @return true if displayed, false if not.
   */
  public boolean showDialogAd(DialogInfo forWhat, final com.app.download.ads.IndexListener callback) {
    boolean ret;
    com.library.shared.compat.adview.AdView adView = fetchAd();
    if (adView == null) {
      ret = false;
      // Reporting index 0 when no ad is ready lets showDialogAdThen still run its action.
      callback.onIndexSelected(0);
    } else {
      ret = true;
      // The fragment reads its info, content and result callback from this shared controller
      // through getCallback, so these fields must be set before show.
      dialogController.activity = this;
      dialogController.pendingAd = adView;
      dialogController.dialogInfo = forWhat;
      dialogController.resultCallback = callback;
      showDialog(AdDialogFragment.newInstance());
    }

    return ret;
  }

  public boolean showDialogAdThen(final java.lang.Runnable runnable) {
    return showDialogAd(null, new com.app.download.ads.IndexListener() {
      public void onIndexSelected(int index) {
        // The action runs only for index 0, either at once when no ad is ready or when the dialog
        // reports 0.
        if (index == 0) {
          runnable.run();
        }
      }
    });
  }

  protected void goBack() {
    final FragmentManager fm = getSupportFragmentManager();
    // When the stack has entries, the fragment in the container may consume Back before anything
    // is popped; with an empty stack the activity finishes.
    if (fm.getBackStackEntryCount() > 0) {
      final Fragment f = fm.findFragmentById(getFragmentContainerId());
      if (!(f instanceof BackPressConsumer) || !((BackPressConsumer) f).consumeBack()) {
        fm.popBackStack();
      }
    } else {
      finish();
    }
  }

  @Override
  public void onBackPressed() {
    goBack();
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    if (isAdAware()) {
      AppLifecycleDispatcher.getInstance().onConfigurationChanged(this, newConfig);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (isAdAware()) {
      AppLifecycleDispatcher.getInstance().onActivityCreated(this, savedInstanceState);
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (isAdAware()) {
      AppLifecycleDispatcher.getInstance().onActivityDestroyed(this);
    }
    // The loader is destroyed and nulled, so any later fetchAd returns null.
    destroyAdLoader();
  }

  @Override
  protected void onPause() {
    super.onPause();
    if (isAdAware()) {
      AppLifecycleDispatcher.getInstance().onActivityPaused(this);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    if (isAdAware()) {
      AppLifecycleDispatcher.getInstance().onActivityResumed(this);
    }
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    if (isAdAware()) {
      AppLifecycleDispatcher.getInstance().onActivitySaveState(this, outState);
    }
  }

  @Override
  protected void onStart() {
    super.onStart();
    if (isAdAware()) {
      AppLifecycleDispatcher.getInstance().onActivityStarted(this);
    }

    AnalyticsHelper.create(this).startScreenTracking(this);
  }

  @Override
  protected void onStop() {
    super.onStop();
    if (isAdAware()) {
      AppLifecycleDispatcher.getInstance().onActivityStopped(this);
    }

    AnalyticsHelper.create(this).stopScreenTracking(this);
  }

  public void onStateChanged(String s, boolean b) {
  }

  public void trackPath(String path, boolean hasPreview) {
    // hasPreview is ignored; only the path is tracked.
    AnalyticsHelper.create(this).trackScreen(path);
  }

  public void showFragment(Fragment fragment, boolean addToBackStack) {
    // Replaces the content of the standard container; addToBackStack decides whether Back can
    // return to the previous fragment.
    replaceFragment(getFragmentContainerId(), fragment, addToBackStack);
  }
}
