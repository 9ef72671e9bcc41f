/*
 * Dialog fragment whose content view goes either into a dialog from a DialogFactory or into an
 * ordinary fragment view.
 */
package com.c.shared.compat;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class ThemedDialogFragment extends DialogFragment {
	/**
	 * True when onCreateView built the content, so onCreateDialog falls back to the default
	 * dialog.
	 */
	private boolean viewCreated;

	protected abstract View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedState);
	protected abstract DialogFactory dialogFactory();

	@Override public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = null;
		if (! viewCreated && dialogFactory() != null) {
			View contentView = createContentView(getActivity().getLayoutInflater(), null, savedInstanceState);
			dialog = dialogFactory().createDialog(contentView);
		} else {
			dialog = super.onCreateDialog(savedInstanceState);
		}
		return dialog;
	}

	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = null;
		
		// Shown as a dialog with a factory, the content belongs to the factory's dialog, so no
		// fragment view is returned.
		if (getShowsDialog() && (dialogFactory() != null)) {
			viewCreated = false;
		} else {
			viewCreated = true;
			view = createContentView(inflater, container, savedInstanceState);
		}
		
		return view;
	}
}
