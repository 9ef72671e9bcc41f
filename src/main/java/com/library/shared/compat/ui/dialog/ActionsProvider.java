/*
 * Supplies the button-row view that DialogViewBuilder places in the actions container.
 */
package com.library.shared.compat.ui.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface ActionsProvider {
	View createActions(LayoutInflater inflater, ViewGroup parent);
}
