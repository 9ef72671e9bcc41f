/*
 * A loadable ad that exposes its Android View, its load state, a listener and teardown.
 */
package com.library.shared.compat.adview;

import android.view.View;

public interface AdView {
	View getView();

	void load();

	void setListener(AdListener listener);

	boolean isLoaded();

	void destroy();
}
