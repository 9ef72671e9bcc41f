/*
 * Source of AdViews for RectangleAdLoader; it may return null.
 */
package com.library.shared.compat.ui.dialog;

import com.library.shared.compat.adview.AdView;

public interface AdProvider {
	/**
	 * @return nullも可
	 */
	AdView obtainAd();
}
