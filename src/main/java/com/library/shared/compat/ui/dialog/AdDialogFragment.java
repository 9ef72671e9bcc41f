/*
 * Dialog fragment that shows an ad view inside a layout built by DialogAdBuilder. Its
 * DialogCallback, taken from the target fragment or from a CallbackProvider, supplies the layout,
 * title, buttons and ad content. createContentView builds the view and keeps the ad container,
 * onActivityCreated fills that container with the callback's view, and onDestroy empties it. Every
 * click dismisses the dialog and notifies onDismissed, then reports -1, 0 or 1.
 */
package com.library.shared.compat.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.c.shared.compat.DialogFactory;
import com.c.shared.compat.ThemedDialogFragment;

import info.slice82cut.soediv.R;

/**
 * 広告用のダイアログ。
 * 
 * {@link DialogCallback#createContent(AdDialogFragment)}で得たViewを広告コンテナに貼り付ける。
 * 
 */
public class AdDialogFragment extends ThemedDialogFragment implements DialogFactory {
	private ViewGroup adContainer;
	private View.OnClickListener buttonListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			onButtonClick(v);
		}

	};

	public AdDialogFragment() {
		initArguments(null, 0, null);
	}
	/**
	 * Stores callerExtras under the key "callerExtras"; a null target leaves the target fragment
	 * unset.
	 */
	private AdDialogFragment initArguments(Fragment target, int requestCode,
		Bundle callerExtras) {
		if (target != null) {
			setTargetFragment(target, requestCode);
		}
		Bundle arguments = new Bundle();
		arguments.putBundle("callerExtras", callerExtras);
		setArguments(arguments);
		return this;
	}

	/**
	 * A null text hides the button and removes its listener; otherwise the button shows the text
	 * and routes clicks to onButtonClick.
	 */
	private void bindButton(Button button, int index, CharSequence text) {
		if (button == null) {
			return;
		}
		if (text == null) {
			button.setVisibility(View.GONE);
			button.setOnClickListener(null);
		} else {
			button.setText(text);
			button.setVisibility(View.VISIBLE);
			button.setOnClickListener(buttonListener);
		}
	}

	public static AdDialogFragment newInstance() {
		AdDialogFragment frag = new AdDialogFragment();
		frag.initArguments(null, 0, null);
		return frag;
	}

	/**
	 * A target fragment that is a CallbackProvider wins; otherwise the Activity is cast, which
	 * throws ClassCastException if it does not implement CallbackProvider.
	 */
	private CallbackProvider getListener() {
		Fragment parent = getTargetFragment();
		if (parent instanceof CallbackProvider) {
			return (CallbackProvider) parent;
		}
		return (CallbackProvider) getActivity();
	}

	/**
	 * A target fragment that implements DialogCallback is used directly, skipping the provider
	 * lookup.
	 */
	final DialogCallback getCallback() {
		Fragment parent = getTargetFragment();
		if (parent instanceof DialogCallback) {
			return (DialogCallback) parent;
		}
		return getListener().getCallback(this);
	}

	@Override
	public Dialog createDialog(View content) {
		// The dialog is title-less and cancelable, and the fragment's content view becomes its
		// whole body.
		Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);// ヘッダーなし
		dialog.setCancelable(true);
		dialog.setContentView(content);

		return dialog;
	}

	@Override
	protected View createContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		DialogInfo info = getCallback().getInfo(this);
		// Close clicks go to the same listener as the buttons; the message becomes the title only
		// when it is non-null.
		DialogAdBuilder builder = new DialogAdBuilder()
			.setLayoutRes(info.getLayoutRes())
			.setCloseListener(buttonListener)
			.setActionsProvider(actionsProvider);
		CharSequence title = info.getMessage();
		if (title != null) {
			builder.setTitle(title);
		}
		DialogViewBuilder viewBuilder = builder.build(inflater, parent);
		// getAdContainer inflates the view first, so the container and the returned view come from
		// one inflation.
		adContainer = viewBuilder.getAdContainer();
		return viewBuilder.getView();
	}

	@Override
	protected DialogFactory dialogFactory() {
		return this;
	}

	protected void onButtonClick(View v) {
		// Dismissal and onDismissed come before onResult, so the callback sees the dialog already
		// closed.
		getDialog().dismiss();
		getCallback().onDismissed(this);
		// 結果: -1 閉じる, 0 一つ目のボタン, 1 二つ目のボタン
		int id = v.getId();
		if (id == R.id.dialog_ad__close) {
			getCallback().onResult(this, -1);
		} else if (id == R.id.dialog_ad__button_primary) {
			getCallback().onResult(this, 0);
		} else if (id == R.id.dialog_ad__button_secondary) {
			getCallback().onResult(this, 1);
		}
	}
	private ActionsProvider actionsProvider = new ActionsProvider() {

		@Override
		public View createActions(LayoutInflater inflater, ViewGroup parent) {
			DialogInfo info = getCallback().getInfo(AdDialogFragment.this);
			View view = inflater.inflate(info.getActionsLayoutRes(), parent, false);
			int[] buttonIds = new int[] {
				R.id.dialog_ad__button_primary,
				R.id.dialog_ad__button_secondary
				};
			// At most two buttons are bound. For example, a count of 3 binds indices 0 and 1 only,
			// and a count of 0 binds none.
			for (int i = 0, logicButtonCount = Math.min(2, info.getButtonCount()); i < logicButtonCount; i++) {
				Button button = (Button) view.findViewById(buttonIds[i]);
				bindButton(button, i, info.getButtonText(i));
			}
			return view;
		}

	};

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Relies on adContainer having been set by createContentView.
		adContainer.addView(getCallback().createContent(this));
	}

	@Override
	public void onDestroy() {
		// Detaches the callback's content from the container before destruction.
		if (adContainer != null) {
			adContainer.removeAllViews();
		}
		super.onDestroy();
	}

}
