/*
 * Singleton that lets an Activity exit through up to two preloaded ads, falling back to a dialog.
 * configure sets the Activity, the dialog type and two AdSources. preload fills each empty slot,
 * and a load that fails clears its slot. requestExit shows the primary slot's ad, otherwise the
 * secondary's, and empties the slot it used; if neither can show, it opens the dialog. An ad that
 * closes with Unknown also leads to the dialog, and the confirm dialog's stay button reloads the
 * slots.
 */
package com.library.shared.compat.exit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import info.slice82cut.soediv.R;

/**
 * アプリの終了を制御するためのクラス。
 * シングルトンとして振る舞う。
 * 
 */
public class ExitGuard {
	private static ExitGuard instance = new ExitGuard();

	public static ExitGuard getInstance() {
		return instance;
	}

	private final String tag = "ExitGuard";
	private Activity activity;
	public boolean debug;
	/**
	 * Used when requestExit gets null: exiting finishes the configured Activity, and staying does
	 * nothing.
	 */
	private ExitListener finishListener = new ExitListener() {

		@Override
		public void onExit() {
			getActivity().finish();
		}

		@Override
		public void onStay() {

		}
	};
	/**
	 * Ad slots. Null means never loaded, a failed load, or an ad already shown.
	 */
	ExitAd primaryAd;
	ExitAd secondaryAd;
	private AdSource primaryConfig;
	private AdSource secondaryConfig;
	private ExitDialogType exitType;

	private ExitGuard() {

	}

	/**
	 * Returns an ad that is loading, or null when there is no source, the source creates no ad, or
	 * load reports failure at once.
	 */
	private ExitAd loadAd(AdSource config) {
		ExitAd ad = null;
		if (config != null) {
			ad = config.createAd();
			if (ad != null) {
				if (!ad.load(getActivity(), new ExitAdListener() {

					@Override
					public void onReceived(ExitAd ad) {
						log("onReceiveAd: " + ad);
					}

					@Override
					public void onFailed(ExitAd ad) {
						log("onFailedToReceiveAd: " + ad);
						// The identity check clears only a slot that still holds this ad; an ad
						// that was already replaced leaves both slots alone.
						if (primaryAd == ad) {
							primaryAd = null;
						} else if (secondaryAd == ad) {
							secondaryAd = null;
						}
					}

				})) {
					ad = null;
				}
			}
		}
		return ad;
	}

	private void closeAd(ExitAd ad) {
		if (ad != null) {
			ad.close();
		}
	}

	private void log(String message) {
		if (debug)
			Log.d(tag, message);
	}

	/**
	 * Returns true only when the ad exists, is ready and showWithResult succeeds; the user's
	 * outcome arrives later through the listener.
	 */
	private boolean presentAd(ExitAd ad, final ExitListener listener) {
		log("present " + ad + " " + (ad == null ? "" : ad.isReady()));
		if (ad != null && ad.isReady() && ad.showWithResult(getActivity(), new ExitResultListener() {

			@Override
			public void onResult(ExitAd ad, ExitResult result) {
				// A null result is treated as Unknown, which falls back to the exit dialog.
				result = result == null ? ExitResult.Unknown : result;
				switch (result) {
				case Exit:
					listener.onExit();
					break;
				case Cancel:
					listener.onStay();
					break;
				case Unknown:
					showExitDialog(listener);
					break;
				}
			}
		})) {
			return true;
		}
		return false;
	}

	final void showExitDialog(final ExitListener listener) {
		switch (exitType) {
		case AdMobSafe:
			showLeavingDialog(listener);
			break;
		default:
			showConfirmDialog(listener);
			break;
		}
	}

	private void showLeavingDialog(final ExitListener listener) {

		View view = getActivity().getLayoutInflater().inflate(R.layout.exit_ad__leaving_app, null, false);
		// Being non-cancelable keeps a back press from closing the notice before onExit runs.
		final AlertDialog dialog = new AlertDialog.Builder(getActivity()).setView(view).setCancelable(false).show();
		final Handler handler = new Handler();
		// After 1000 ms onExit runs; 500 ms after that the notice is dismissed if it is still
		// showing, and any exception is swallowed.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				listener.onExit();
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						if (dialog.isShowing()) {
							try {
								dialog.dismiss();
							} catch (Exception e) {
							}
						}
					}
				}, 500);
			}
		}, 1000);
	}

	final Activity getActivity() {
		return activity;
	}

	private void showConfirmDialog(final ExitListener listener) {
		new AlertDialog.Builder(getActivity())
				.setMessage(R.string.exitad_confirm_message)
				.setCancelable(false)
				.setPositiveButton(R.string.exitad_button_exit, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onExit();
					}
				})
				.setNegativeButton(R.string.exitad_button_cancel, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Staying refills any slot that a shown ad emptied, before the listener
						// runs.
						preload();
						listener.onStay();
					}
				}).show();

	}

	public void configureConfirmExit(Activity activity, AdSource primaryConfig, AdSource secondaryConfig) {
		configure(ExitDialogType.ConfirmDialog, activity, primaryConfig, secondaryConfig);
	}

	/**
	 * {@link ExitListener}に従って終了処理を行う。
	 * 
	 * @param listener
	 *            現在のコンテキストも含めた終了処理。nullを可とし、その場合は{@link Activity#finish()}と見做す。
	 */
	public void requestExit(final ExitListener listener) {
		// A null listener recurses once with finishListener, which is never null.
		if (listener == null) {
			requestExit(finishListener);
		} else if (presentAd(primaryAd, listener)) {
			// Emptying the slot stops the shown ad from being shown again until preload refills
			// it.
			primaryAd = null;
		} else if (presentAd(secondaryAd, listener)) {
			secondaryAd = null;
		} else {
			showExitDialog(listener);
		}
	}

	/**
	 * 終了確認の種類、Activity、広告の設定を行う。
	 * 
	 * @param exitType
	 *            終了確認時の表示やユーザ操作を決める
	 * @param primaryConfig
	 *            終了確認において最初に表示する広告の設定。
	 * @param secondaryConfig
	 *            終了確認において最初の広告が表示できない場合に表示する広告の設定。
	 */
	public void configure(ExitDialogType exitType, Activity activity, AdSource primaryConfig,
			AdSource secondaryConfig) {
		this.exitType = exitType;
		this.activity = activity;
		this.primaryConfig = primaryConfig;
		this.secondaryConfig = secondaryConfig;
	}

	/**
	 * nullの広告スロットを設定されたものまで読み込む。
	 * 今読んでいるかどうか等の確認はしていないので、同期ローダでないなら連打しない方が良い。
	 * 
	 */
	public void preload() {
		// A slot holding an ad, loaded or still loading, is kept; only null slots load.
		if (primaryAd == null) {
			primaryAd = loadAd(primaryConfig);
		}
		if (secondaryAd == null) {
			secondaryAd = loadAd(secondaryConfig);
		}
	}

	/**
	 * 読み込み済みの広告をクローズして破棄する。
	 */
	public void release() {
		// Each slot is closed and nulled, so a later preload loads fresh ads.
		closeAd(primaryAd);
		primaryAd = null;
		closeAd(secondaryAd);
		secondaryAd = null;
	}

}
