/*
 * Drives the activity's loading spinner from page progress and opens image pickers for file inputs
 * in the page. Each openFileChooser form stores the page's callback in the activity's
 * mUploadMessage and starts an activity with FILECHOOSER_RESULTCODE, and the activity's
 * onActivityResult answers the callback. While a callback is pending, new requests are ignored.
 */
package jp.co.galvetia.appc.sdk.android;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class CustomWebChromeClient extends WebChromeClient {

	private static final String DIALOG_TITLE = "画像選択";
	private static final String SET_TYPE = "image/*";

	final AppCGamersActivity activity;

	CustomWebChromeClient(AppCGamersActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// Progress runs from 0 to 100, so the spinner hides before the load ends, for example at
		// 81.
		if (newProgress > 80 && activity.mProgressBar != null
				&& activity.mProgressBar.getVisibility() == View.VISIBLE) {
			activity.mProgressBar.setIndeterminate(false);
			activity.mProgressBar.setVisibility(View.GONE);
		}
	}

	// imageの選択用
	public void openFileChooser(ValueCallback<Uri> uploadMsg) {
		// This one-argument form opens a plain image picker without the camera option.
		if (activity.mUploadMessage == null) {
			activity.mUploadMessage = uploadMsg;
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			i.setType("image/*");
			activity.startActivityForResult(i, AppCGamersActivity.FILECHOOSER_RESULTCODE);
		}
	}

	/**
	 * acceptType is not read; the chooser always offers images plus the camera.
	 */
	public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
		if (activity.mUploadMessage == null) {
			activity.mUploadMessage = uploadMsg;
			activity.startActivityForResult( activity.createDefaultOpenableIntent(), AppCGamersActivity.FILECHOOSER_RESULTCODE);
		}
	}

	public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
		openFileChooser(uploadMsg, acceptType);
	}
}
