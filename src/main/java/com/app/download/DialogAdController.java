/*
 * Serves a dialog ad fragment its info, ad view and result handling, using fields BaseActivity
 * fills before showing the dialog. Info falls back to an AdDialogContent built on first use. The
 * chosen index goes to the stored listener, and dismissal hands the ad back to the activity and
 * clears it.
 */
package com.app.download;

import android.view.View;

import com.library.shared.compat.ui.dialog.AdDialogFragment;
import com.library.shared.compat.ui.dialog.DialogCallback;
import com.library.shared.compat.ui.dialog.DialogInfo;

class DialogAdController implements DialogCallback {
  /**
   * Default dialog info, created on first use.
   */
  DialogInfo fallbackInfo;

  /**
   * Dialog info set by the activity; used instead of the default when present.
   */
  DialogInfo dialogInfo;
  com.library.shared.compat.adview.AdView pendingAd;
  BaseActivity activity;

  com.app.download.ads.IndexListener resultCallback;

  DialogAdController(BaseActivity activity) {
    this.activity = activity;
  }

  private DialogInfo getFallbackInfo() {
    if (fallbackInfo == null) {
      fallbackInfo = new com.app.download.ads.AdDialogContent(activity);
    }
    return fallbackInfo;
  }

  @Override
  public DialogInfo getInfo(AdDialogFragment forWhich) {
    return dialogInfo != null ? dialogInfo : getFallbackInfo();
  }

  @Override
  public void onResult(AdDialogFragment fragment, int index) {
    resultCallback.onIndexSelected(index);
  }

  @Override
  public View createContent(AdDialogFragment forWhich) {
    // Requires pendingAd, which showDialogAd sets before the fragment builds its content.
    return pendingAd.getView();
  }

  @Override
  public void onDismissed(AdDialogFragment forWhich) {
    // Releasing makes BaseActivity preload another ad; clearing afterwards drops this controller's
    // reference to the shown one.
    activity.releaseAd(pendingAd);
    pendingAd = null;
  }
}
