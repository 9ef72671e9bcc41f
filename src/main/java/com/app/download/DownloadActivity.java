/*
 * Screen that lists downloads in an ItemListFragment and acts on the intent that opened it. Static
 * factories build either a plain view intent or a multi-download intent whose item list is parked
 * in ExtraKeyStore under a new id. On each start, once DownloadManager reports ready with status
 * 0, the current intent goes to DownloadIntentHandler, and a failure shows an error dialog;
 * onNewIntent swaps in the new intent and handles it at once. Each resume also starts
 * DownloadService.
 */
package com.app.download;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.downloader.Download;
import com.downloader.DownloadIntentHandler;
import com.downloader.DownloadManager;
import com.downloader.FailureListener;
import com.downloader.FailureReason;
import com.downloader.ReadyCallback;
import com.c.shared.ExtraKeyStore;

import info.slice82cut.soediv.R;

import java.util.ArrayList;

public class DownloadActivity extends BaseActivity implements ItemActionHandler {

	public static Intent createViewIntent(Activity activity) {
		Intent intent = new Intent(activity, ComponentHelper.resolveActivityClass(DownloadActivity.class));
		intent.setAction(Intent.ACTION_VIEW);
		return intent;
	}

	public static Intent createMultiDownloadIntent(Activity activity, ArrayList<Download> items) {
		Intent intent = new Intent(activity, ComponentHelper.resolveActivityClass(DownloadActivity.class));
		intent.setAction("DOWNLOAD_MULTIPLE_ITEMS");
		// Only the generated id travels in the intent, not the list itself.
		intent.putExtra("DOWNLOADS_OBJECT_MAP_ID", ExtraKeyStore.getInstance().storeWithNewId(items));
		return intent;
	}
	
	/**
	 * The OK button has an empty listener, so pressing it only dismisses the dialog.
	 */
	final void showError(int message) {
		new AlertDialog.Builder(this)
			.setTitle(R.string.dl_error)
			.setMessage(message)
			.setPositiveButton(R.string.dl_ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {}
			})
			.show();
	}
	
	private void handleDownloadIntent() {
		new DownloadIntentHandler(DownloadManager.getInstance(), new FailureListener() {
			@Override
			public void onFailure(FailureReason reason) {
				showError(R.string.dl_ff_cannot_find_movie_file);
			}
		}).handleIntent(getIntent());
	}

	/**
	 * Overridable hook; here it only forwards to handleDownloadIntent.
	 */
	protected void handleIntent() {
		handleDownloadIntent();
	}
	
	@Override
	public void openItem(final Download d, final Intent intent, final Runnable runnable) {
		showDialogAdThen(new Runnable() {
			@Override
			public void run() {
				startActivity(intent);
				runnable.run();
			}
		});
	}
	
	public void onCancelButtonPressed(View view) {
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download);
		ItemListFragment fragment = new ItemListFragment();
		// Replaces the container every time onCreate runs, including after recreation.
		getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, fragment).commit();
		ActivityListenerHub.getInstance().notifyLifecycleEvent(this, 1);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityListenerHub.getInstance().notifyLifecycleEvent(this, 2);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		// setIntent must come first because the handler reads getIntent().
		setIntent(intent);
		handleIntent();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		ActivityListenerHub.getInstance().notifyLifecycleEvent(this, 6);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		startService(DownloadService.createIntent(this));
		ActivityListenerHub.getInstance().notifyLifecycleEvent(this, 5);
	}

	@Override
	protected void onStart() {
		super.onStart();
		showAdIfEnabled();
		AnalyticsHelper.create(this).startScreenTracking(this);
		ActivityListenerHub.getInstance().notifyLifecycleEvent(this, 3);
		// Any status other than 0 leaves the intent unhandled.
		DownloadManager.getInstance().whenReady(new ReadyCallback() {
			@Override
			public void onResult(int statusCode) {
				switch (statusCode) {
				case 0:
					handleIntent();
					break;
				default:
					break;
				}
			}
		});
	}

	@Override
	protected void onStop() {
		super.onStop();
		AnalyticsHelper.create(this).stopScreenTracking(this);
		ActivityListenerHub.getInstance().notifyLifecycleEvent(this, 4);
	}
	
}
