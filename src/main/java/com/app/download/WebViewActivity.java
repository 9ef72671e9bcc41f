/*
 * Activity that loads the intent's data URI in the web view supplied by BaseWebViewActivity,
 * inside a layout chosen through an intent extra. A progress bar follows the load and is hidden at
 * completion. Buttons can finish with RESULT_FIRST_USER and the pressed view's id, or with
 * RESULT_CANCELED. Lifecycle events go to ActivityListenerHub with the codes
 * ActivityLifecycleDispatcher expects.
 */
package com.app.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import info.slice82cut.soediv.R;

public class WebViewActivity extends BaseWebViewActivity {
	
	ProgressBar progressBar;

	public static Intent createIntent(Context context, Uri uri) {
		return createIntentWithLayout(context, uri, R.layout.webview);
	}

	public static Intent createIntentWithLayout(Context context, Uri uri, int layout) {
		Intent intent = new Intent(context, ComponentHelper.resolveActivityClass(WebViewActivity.class));
		intent.setData(uri);
		intent.putExtra("layoutResId", layout);
		return intent;
	}
	
	/**
	 * The caller's onActivityResult sees resultCode RESULT_FIRST_USER with the id in the actionId
	 * extra.
	 */
	protected void finishWithAction(int actionId) {
		Intent data = new Intent();
		data.putExtra("actionId", actionId);
		setResult(RESULT_FIRST_USER, data);
		finish();
	}
	
	protected int getLayoutId() {
		Intent intent = getIntent();
		// A value of 0 marks a missing extra and falls back to the default webview layout.
		int layoutId = intent != null ? intent.getIntExtra("layoutResId", 0) : 0;
		if (layoutId == 0) {
			layoutId = R.layout.webview;
		}
		return layoutId;
	}
	
	/**
	 * Takes the View argument of an XML onClick handler; the view id becomes the action id.
	 */
	public void onActionButtonPressed(final View view) {
		finishWithAction(view.getId());
	}
	
	public void onCancelButtonPressed(final View view) {
		setResult(RESULT_CANCELED);
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// Without a URI there is nothing to load, so the activity finishes before any layout is
		// set.
		if (intent == null || intent.getData() == null) {
			finish();
			return;
		}
		setContentView(getLayoutId());
		progressBar = (ProgressBar) findViewById(R.id.webviewProgressBar);
		getWebView().setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
				progressBar.setProgress(progress);
				if (progress == 100) {
					progressBar.setVisibility(View.GONE);
				}
			}
		});
		// The placeholder view from the layout is swapped for the base class's web view, which
		// becomes the parent's first child and takes the placeholder's layout params.
		View webView = findViewById(R.id.webview);
		ViewGroup parent = (ViewGroup)webView.getParent();
		parent.removeView(webView);
		parent.addView(getWebView(), 0, webView.getLayoutParams());
		getWebView().loadUrl(intent.getData().toString());
		ActivityListenerHub.getInstance().notifyLifecycleEvent(this, 1);		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityListenerHub.getInstance().notifyLifecycleEvent(this, 2);		
	}

	@Override
	protected void onPause() {
		super.onPause();
		ActivityListenerHub.getInstance().notifyLifecycleEvent(this, 6);		
	}

	@Override
	protected void onResume() {
		super.onResume();
		ActivityListenerHub.getInstance().notifyLifecycleEvent(this, 5);
		// A page that was still loading when the activity resumed restarts the bar at 0 and shows
		// it again.
		if (progressBar.getProgress() < 100) {
			progressBar.setProgress(0);
			progressBar.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		ActivityListenerHub.getInstance().notifyLifecycleEvent(this, 3);		
	}

	@Override
	protected void onStop() {
		super.onStop();
		ActivityListenerHub.getInstance().notifyLifecycleEvent(this, 4);		
	}

}
