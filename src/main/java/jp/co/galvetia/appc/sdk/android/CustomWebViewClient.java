/*
 * Keeps the WebView on the service host and shows or hides the activity's spinner around page
 * loads. Addresses with a scheme other than http or https go to whatever app handles them. http
 * and https addresses on other hosts open outside the WebView, so pages elsewhere never get the
 * "SDK" JavaScript interface. A load error shows a toast and closes the activity.
 */
package jp.co.galvetia.appc.sdk.android;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

class CustomWebViewClient extends WebViewClient {

	/**
	 * Compared case-insensitively in isServiceHost; subdomains and any other hosts do not match.
	 */
	private static final String SERVICE_HOST = "gamers.service.example";

	final AppCGamersActivity activity;

	CustomWebViewClient(AppCGamersActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String urlStr) {
		// URLがhttp・httpsではない場合、Intentを経由して外部アプリを起動
		if (! (urlStr.startsWith("http:") || urlStr.startsWith("https:"))) {
			Uri uri = Uri.parse(urlStr);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			try {
				activity.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				// no installed app handles this scheme: stay on the page
			}
			// True tells the WebView not to load the address itself, even when no app could handle
			// it.
			return true;
		}
		// サービス外のURLはSDKインターフェースを持つWebViewでは開かず、外部ブラウザで開く
		Uri uri = Uri.parse(urlStr);
		if (! isServiceHost(uri)) {
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			activity.startActivity(intent);
			// Returning true here also keeps the WebView from loading the outside page.
			return true;
		}
		// False lets the WebView load service pages itself.
		return false;
	}

	private static boolean isServiceHost(Uri uri) {
		String host = uri.getHost();
		// A URI without a host, for example "https:foo", counts as outside the service.
		return host != null && SERVICE_HOST.equalsIgnoreCase(host);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		// Shows the spinner again for each new page after an earlier load hid it.
		if (activity.mProgressBar != null && activity.mProgressBar.getVisibility() == View.GONE) {
			activity.mProgressBar.setIndeterminate(true);
			activity.mProgressBar.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		if (activity.mProgressBar != null && activity.mProgressBar.getVisibility() == View.VISIBLE) {
			activity.mProgressBar.setIndeterminate(false);
			activity.mProgressBar.setVisibility(View.GONE);
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		Toast.makeText(activity.getApplicationContext(), "network error" + description, Toast.LENGTH_LONG).show();
		// close() finishes the activity, so any failed load ends the whole screen.
		activity.close();
	}
}
