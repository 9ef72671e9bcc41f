/*
 * Shows a push message as an alert dialog whose title, body, flag and optional click intent travel
 * in the arguments set by newInstance. OK launches the click intent if present, and the negative
 * button is Block or Cancel depending on the flag. The host is told the dialog finished through
 * OnDialogFinishedListener.
 */
package common.awssnspush.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import common.awssnspush.util.Logger;

public class AlertDialogFragment extends DialogFragment {

	OnDialogFinishedListener dialogFinishedListener;

	public static AlertDialogFragment newInstance(String title, String body,
			String messageId, boolean showBlockButton, Intent onClickIntent) {

		AlertDialogFragment frag = new AlertDialogFragment();
		Bundle bundle = new Bundle();
		bundle.putString("title", title);
		bundle.putString("body", body);
		bundle.putString("messageId", messageId);
		bundle.putBoolean("showBlockButton", showBlockButton);
		bundle.putParcelable("onClickIntent", onClickIntent);
		frag.setArguments(bundle);

		return frag;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A host that does not implement the listener gets a no-op one, so later calls never hit a
		// null field.
		if (activity instanceof OnDialogFinishedListener) {
			dialogFinishedListener = (OnDialogFinishedListener) activity;
		} else {
			dialogFinishedListener = new OnDialogFinishedListener() {
				@Override
				public void onDialogFinished() {
				}
			};
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final Bundle arguments = getArguments();

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(arguments.getString("title"))
		.setMessage(arguments.getString("body"))
		.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = arguments.getParcelable("onClickIntent");
				if (intent != null) {
					try {
						// A click intent that no activity can handle is dropped silently instead
						// of crashing.
						startActivity(intent);
					} catch (ActivityNotFoundException ignored) {
					}
				}
			}
		})
		.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface arg0) {
			}
		});
		// Block only closes the dialog, while Cancel also notifies the listener directly.
		if (arguments.getBoolean("showBlockButton", false)) {
			builder.setNegativeButton("Block",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
		} else {
			builder.setNegativeButton("Cancel",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialogFinishedListener.onDialogFinished();
						}
					});
		}
		AlertDialog dialog = builder.create();
		Logger.d("dialog=%s", dialog);
		return dialog;
	}

	@Override
	public void onDestroyView() {
		// Runs whenever the dialog's view is torn down, so the host hears of the finish even when
		// OK or Block closed it.
		dialogFinishedListener.onDialogFinished();
		super.onDestroyView();
	}

	public interface OnDialogFinishedListener {
		public void onDialogFinished();
	}
}
