package com.library.shared.compat.exit;

import android.app.Activity;

public interface ExitAd {

	/**
	 * 広告が表示可能かを返す。
	 */
	boolean isReady();

	/**
	 * 広告の読み込みを開始する。
	 * 
	 * @param activity
	 * @param listener
	 * 
	 * @return 失敗しない限り true
	 */
	boolean load(Activity activity, ExitAdListener listener);

	/**
	 * 広告表示を行う。
	 * 
	 * {@link #isReady()} がtrueの場合のみこのメソッドを使う。
	 * 
	 * @param listener
	 * @return 広告の表示に失敗しない限り true
	 */
	boolean showWithResult(Activity activity, ExitResultListener listener);

	/**
	 * ExitAdWrapper drops its Ad here, so no other method may be called after close.
	 */
	void close();
}
