/*
 * Hooks the host supplies to AdDialogFragment: dialog info, ad content, and click results (-1
 * close, 0 primary, 1 secondary), each reported after onDismissed.
 */
package com.library.shared.compat.ui.dialog;

import android.view.View;

public interface DialogCallback {

	DialogInfo getInfo(AdDialogFragment dialog);

	/**
	 * {@link AdDialogFragment#onActivityCreated(android.os.Bundle)}の時に呼ばれ、広告コンテナに貼り付けるViewを返す。
	 * 
	 * @param dialog
	 * @return 広告コンテナに貼り付けるView
	 */
	View createContent(AdDialogFragment dialog);

	void onResult(AdDialogFragment dialog, int result);

	void onDismissed(AdDialogFragment dialog);
}
