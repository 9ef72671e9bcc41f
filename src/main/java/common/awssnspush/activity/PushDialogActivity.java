/*
 * Hosts a push-message dialog. createIntent packs title, body, message id, a block-button flag and
 * an optional click intent into extras, and onCreate unpacks them into an AlertDialogFragment. The
 * activity finishes when that fragment reports it is done.
 */
package common.awssnspush.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import common.awssnspush.fragment.AlertDialogFragment;
import common.awssnspush.fragment.AlertDialogFragment.OnDialogFinishedListener;
import common.awssnspush.util.Logger;

public class PushDialogActivity extends FragmentActivity implements OnDialogFinishedListener {

	public static Intent createIntent(Context context, String title,
			String body, String messageId, boolean showBlockButton,
			Intent onClickIntent) {

		Intent intent = new Intent(context, PushDialogActivity.class);
		// NEW_TASK lets callers start this from a non-activity context, and MULTIPLE_TASK lets
		// each message open in its own task.
		intent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("title", title);
		intent.putExtra("body", body);
		intent.putExtra("message_id", messageId);
		intent.putExtra("show_block_button", showBlockButton);
		if (onClickIntent != null) {
			intent.putExtra("onClickIntent", onClickIntent);
		}
		return intent;
	}

	@Override
	public void onDialogFinished() {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		Bundle b = intent.getExtras();

		// A missing block flag reads as false, and the click intent may be null because it is only
		// put when given.
		AlertDialogFragment f = AlertDialogFragment.newInstance(
				b.getString("title"), b.getString("body"),
				b.getString("message_id"), b.getBoolean("show_block_button",
						false), b.getParcelable("onClickIntent"));
		Logger.d("f=%s", f);
		f.show(getSupportFragmentManager(), "dialog");
	}
}
