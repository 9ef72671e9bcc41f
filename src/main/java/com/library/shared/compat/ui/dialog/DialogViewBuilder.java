/*
 * Lazily inflates an ad dialog from a DialogAdBuilder copy. The first getView or getAdContainer
 * inflates the layout, wires the close button and title, adds the actions, and finds the ad
 * container; later calls reuse that view.
 */
package com.library.shared.compat.ui.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import info.slice82cut.soediv.R;

/**
 * 手動で二段階初期化を行う
 * 
 */
public class DialogViewBuilder {
	private LayoutInflater inflater;
	private ViewGroup parent;
	private View view;
	private ViewGroup actionsContainer;
	private DialogAdBuilder builder;
	private ViewGroup adContainer;
	private DialogViewBuilder() {
	}
	DialogViewBuilder(LayoutInflater inflater, ViewGroup container, DialogAdBuilder builder) {
		this.inflater = inflater;
		this.parent = container;
		this.builder = builder;
	}
	/**
	 * The layout must contain views with the close, title, actions and ad container ids.
	 */
	private View createView(LayoutInflater inflater, int layoutRes, ViewGroup parent, boolean attachToParent) {
		View view = inflater.inflate(layoutRes, parent, attachToParent);
		view.findViewById(R.id.dialog_ad__close).setOnClickListener(builder.closeListener);
		TextView titleView = ((TextView) view.findViewById(R.id.dialog_ad__title));
		titleView.setText(builder.title);
		actionsContainer = (ViewGroup) view.findViewById(R.id.dialog_ad__actions_container);
		// actionsContainer is assigned before addActions, because addActions adds to this field.
		addActions(inflater, actionsContainer);
		adContainer = (ViewGroup) view.findViewById(R.id.dialog_ad__adview_container);
		return view;
	}
	private void addActions(LayoutInflater inflater, ViewGroup actionsContainer) {
		ActionsProvider provider = builder.actionsProvider;
		if (provider != null) {
			View actionView = provider.createActions(inflater, actionsContainer);
			// A view that already has a parent is not added again, which avoids the
			// IllegalStateException from addView.
			if (actionView != null && actionView.getParent() == null) {
				this.actionsContainer.addView(actionView);
			}
		}
	}
	public View getView() {
		if (view == null) {
			view = createView(inflater, builder.layoutRes, parent, false);
		}
		return view;
	}
	public ViewGroup getAdContainer() {
		// Forces inflation so that adContainer is set.
		getView();
		return adContainer;
	}
}
