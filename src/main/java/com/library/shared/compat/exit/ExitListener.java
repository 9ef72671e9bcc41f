/*
 * What the caller does when the user exits or chooses to stay.
 */
package com.library.shared.compat.exit;

public interface ExitListener {
	/**
	 * 実際にゲームなどが終了する時の処理を行う。
	 */
	void onExit();

	/**
	 * 各種設定値を元にユーザが終了を選択しなかった際の処理を行う。
	 */
	void onStay();
}
