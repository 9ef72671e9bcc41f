/*
 * Collects the layout, title, close listener and actions provider for an ad dialog. build hands a
 * copy to a DialogViewBuilder, so later setter calls do not affect views already built.
 */
package com.library.shared.compat.ui.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import info.slice82cut.soediv.R;

public class DialogAdBuilder {

	int layoutRes;
	View.OnClickListener closeListener;
	ActionsProvider actionsProvider;
	CharSequence title;

	public DialogAdBuilder() {
		// Defaults to the actions-above layout; the copy constructor carries the layout across.
		layoutRes = R.layout.dialog_ad__actions_above;
	}

	public DialogAdBuilder(DialogAdBuilder that) {
		title = that.title;
		closeListener = that.closeListener;
		actionsProvider = that.actionsProvider;
		layoutRes = that.layoutRes;
	}

	public DialogViewBuilder build(LayoutInflater inflater, ViewGroup container) {
		// Copying detaches the result from further changes to this builder.
		return new DialogViewBuilder(inflater, container, new DialogAdBuilder(this));
	}

	public DialogAdBuilder setLayoutRes(int layoutRes) {
		this.layoutRes = layoutRes;
		return this;
	}

	public DialogAdBuilder setCloseListener(View.OnClickListener closeListener) {
		this.closeListener = closeListener;
		return this;
	}

	public DialogAdBuilder setActionsProvider(ActionsProvider actionsProvider) {
		this.actionsProvider = actionsProvider;
		return this;
	}

	public DialogAdBuilder setTitle(CharSequence title) {
		this.title = title;
		return this;
	}

}
