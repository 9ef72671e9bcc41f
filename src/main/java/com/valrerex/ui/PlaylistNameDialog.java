/*
 * Dialog fragment that asks for a playlist name, either for a new list or to rename an existing
 * one. The factory methods store the mode, the current name and a caller Bundle in the fragment
 * arguments, so these survive the fragment being recreated. onCreateDialog chooses the layout and
 * labels by mode and pre-fills the name when renaming. The two button listeners report the result
 * through a callback obtained from the target fragment or, failing that, from the activity, and
 * pass the caller Bundle back with it.
 */
package com.valrerex.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;

import info.slice82cut.soediv.R;

public class PlaylistNameDialog extends DialogFragment {

	private DialogInterface.OnClickListener cancelListener = new CancelClickListener(this);
	private DialogInterface.OnClickListener submitListener = new SubmitClickListener(this);

	public static PlaylistNameDialog newInstance(Bundle callerInfo) {
		// Create mode stores a null current name, which onCreateDialog never reads because it
		// pre-fills only in rename mode.
		return createInstance(false, null, callerInfo);
	}

	public static PlaylistNameDialog newRenameInstance(String currentName, Bundle callerInfo) {
		return createInstance(true, currentName, callerInfo);
	}

	private static PlaylistNameDialog createInstance(boolean isUpdate, String currentName, Bundle callerInfo) {
		Bundle args = new Bundle();
		args.putBoolean("isUpdate", isUpdate);
		args.putString("currentName", currentName);
		args.putBundle("callerInfo", callerInfo);

		PlaylistNameDialog dialog = new PlaylistNameDialog();
		dialog.setArguments(args);

		return dialog;
	}

	/**
	 * Set in onCreateDialog and read by SubmitClickListener, so it is only valid once the dialog
	 * has been created.
	 */
	EditText nameInput;

	private CharSequence getCurrentName() {
		return getArguments().getString("currentName");
	}

	private boolean isUpdate() {
		return getArguments().getBoolean("isUpdate", false);
	}

	/**
	 * The target fragment takes precedence over the activity. When neither implements the
	 * provider, this returns null and getCallback then throws NullPointerException.
	 */
	protected PlaylistNameDialogCallbackProvider getCallerHost() {
		if (getTargetFragment() instanceof PlaylistNameDialogCallbackProvider) {
			return (PlaylistNameDialogCallbackProvider) getTargetFragment();
		} else if (getActivity() instanceof PlaylistNameDialogCallbackProvider) {
			return (PlaylistNameDialogCallbackProvider) getActivity();
		}
		return null;
	}

	protected Bundle getCallerInfo() {
		return getArguments().getBundle("callerInfo");
	}

	/**
	 * Asks the host on every call instead of caching the result, so each button press gets
	 * whatever callback the host returns at that moment.
	 */
	protected PlaylistNameDialogCallback getCallback() {
		return getCallerHost().createNameCallback(this);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Default title, kept in rename mode; create mode replaces it with the new-list title
		// below.
		int title = R.string.slideshow__enter_list_name;
		int layoutRes;
		int positiveButtonText;
		if (isUpdate()) {
			layoutRes = R.layout.playlist__dialog_playlist_rename;
			positiveButtonText = R.string.slideshow__rename;
		} else {
			layoutRes = R.layout.playlist__dialog_playlist_create;
			title = R.string.slideshow__new_list;
			positiveButtonText = R.string.slideshow__create;
		}

		View layout = getActivity().getLayoutInflater().inflate(layoutRes, null, false);
		nameInput = (EditText) layout.findViewById(R.id.playlist_name);
		// The hint is the same in both modes; rename mode also shows the current name as text.
		nameInput.setHint(R.string.slideshow__enter_list_name);
		if (isUpdate()) {
			nameInput.setText(getCurrentName());
		}

		// The positive and negative buttons are wired to the submit and cancel listeners created
		// with this fragment.
		return new AlertDialog.Builder(getActivity())
				.setTitle(title)
				.setPositiveButton(positiveButtonText, submitListener)
				.setNegativeButton(R.string.slideshow__cancel, cancelListener)
				.setView(layout)
				.setCancelable(true)
				.create();
	}
}
