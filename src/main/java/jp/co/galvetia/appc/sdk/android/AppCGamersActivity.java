/*
 * Hosts a full-screen WebView showing the gamers web service and exposes the activity itself to
 * page JavaScript under the name "SDK". onCreate builds the start address from stored preferences,
 * choosing either the main page or the sign-up page. onStart creates the WebView once, overlays a
 * loading spinner and loads that address; on later starts it switches to the more-apps page if the
 * package the page sent the user to is now installed. The JavaScript methods read and write stored
 * player values through AppPreference and pass market moves, GID transfer and score lookups to
 * AppController. The two WebView clients share mProgressBar, mUploadMessage and mCameraFilePath
 * with this activity, and onActivityResult hands a picked or photographed image to the pending
 * upload callback.
 */
package jp.co.galvetia.appc.sdk.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import jp.co.galvetia.appc.sdk.android.common.AppController;
import jp.co.galvetia.appc.sdk.android.common.AppPreference;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AppCGamersActivity extends Activity {

	private static final String URL_GAMERS = "https://gamers.service.example/Gamers/";
	private static final String URL_GAMERS_SIGNUP = "https://gamers.service.example/Gamers/SignUp/";
	private static final String URL_GAMERS_LBOARD = "https://gamers.service.example/Gamers/LeaderBoard/Top/";
	private static final String URL_GAMERS_MORE_APP = "https://gamers.service.example/Gamers/MoreApp/";

	/**
	 * Request code the chrome client passes to startActivityForResult; onActivityResult uses it to
	 * tell file-chooser results apart from other results.
	 */
	static final int FILECHOOSER_RESULTCODE = 1;

	/**
	 * Set in onCreate; callRegistCpiMoveMarket creates it again if it is null.
	 */
	private AppController mAppController;

	private WebView mWebView;
	/**
	 * Start address built in onCreate and loaded only by the first onStart.
	 */
	private String mUrl;
	private String mPrType;
	/**
	 * Package the page last sent the user to in the market, or empty when there is none; onStart
	 * checks whether it has since been installed.
	 */
	private String mMovePkgName;
	/**
	 * Upload callback from the WebView's file chooser. A non-null value means a chooser is already
	 * open, so openFileChooser ignores new requests until onActivityResult delivers a result and
	 * clears it.
	 */
	ValueCallback<Uri> mUploadMessage;

	/**
	 * Loading spinner that the WebView and chrome clients show and hide; onDestroy sets it to
	 * null, and both clients check for that.
	 */
	ProgressBar mProgressBar;

	private PackageManager mPackageManager;

	/**
	 * Output path of the last camera capture, set by createCameraIntent and read in
	 * onActivityResult when the result carries no data.
	 */
	String mCameraFilePath;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Only the "gamers" type is accepted; a missing or different value finishes the activity.
		mPrType = this.getIntent().getStringExtra("pr_type");
		if (TextUtils.isEmpty(mPrType) || ! mPrType.equals("gamers")) {
			finish();
		}

		Context context = getApplicationContext();
		mAppController = AppController.createIncetance(context);

		String playerId = AppPreference.getPlayerId(context);
		String permission = AppPreference.getPermission(context);

		StringBuilder sb;
		// The main page needs both a stored player id and a permission other than "0"; otherwise
		// the sign-up page is used. For example, player id "123" with permission "0" goes to
		// sign-up.
		if (! TextUtils.isEmpty(playerId) && ! "0".equals(permission)) {
			sb = new StringBuilder(URL_GAMERS);
		} else {
			sb = new StringBuilder(URL_GAMERS_SIGNUP);
		}
		// Values are appended as they are, without URL encoding.
		sb.append("?media_key=").append(AppPreference.getMediaKey(context));
		sb.append("&player_id=").append(playerId);
		sb.append("&permission=").append(AppPreference.getPermission(context));

		String uid = AppPreference.getGid(context);
		// A missing GID is sent as an empty parameter rather than as the text "null" that
		// StringBuilder would append.
		sb.append("&uid=").append(TextUtils.isEmpty(uid) ? "" : uid);

		sb.append("&nickname=").append(AppPreference.getNickname(context));
		sb.append("&platform=").append("0");
		sb.append("&version=").append("2.6");

		mUrl = sb.toString();

		mMovePkgName = "";
	}

	@Override
	public void onStart() {
		super.onStart();

		// The WebView is built once per activity instance, so coming back after a stop keeps its
		// page and history.
		if (mWebView == null) {
			// 初回
			mWebView = new WebView(this);

			mWebView.getSettings().setJavaScriptEnabled(true);
			// Registered under "SDK", so page JavaScript can call every @JavascriptInterface
			// method of this activity.
			mWebView.addJavascriptInterface(this, "SDK");

			mWebView.setWebViewClient(new CustomWebViewClient(this));
			mWebView.setWebChromeClient(new CustomWebChromeClient(this));
			mWebView.setInitialScale(100);
			mWebView.setVerticalScrollbarOverlay(true);

			WebSettings webSettings = mWebView.getSettings();
			webSettings.setJavaScriptEnabled(true);
			webSettings.setPluginsEnabled(true);
			webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
			webSettings.setSavePassword(true);
			webSettings.setSaveFormData(true);

			mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
			// The WebView becomes the content view first, so the spinner added to
			// android.R.id.content afterwards is drawn on top of it.
			setContentView(mWebView);

			// ロード中アイコン
			mProgressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleLarge);
			mProgressBar.setIndeterminate(true);
			mProgressBar.setVisibility(View.VISIBLE);
			ViewGroup vg = (ViewGroup)this.findViewById(android.R.id.content);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.CENTER;
			vg.addView(mProgressBar, params);

			// Loading starts only after the spinner is in place; the clients hide it when progress
			// passes 80 or when the page finishes.
			mWebView.loadUrl(mUrl);
		} else {
			// Runs when the user returns after the page started a market move.
			if (! TextUtils.isEmpty(mMovePkgName)) {
				try {
					// 遷移パッケージがインストールされた場合
					if (mPackageManager == null) {
						mPackageManager = this.getPackageManager();
					}
					// Throws NameNotFoundException while the package is still not installed;
					// mMovePkgName is then kept, so the check repeats on the next start.
					mPackageManager.getApplicationInfo(mMovePkgName, 0);

					mWebView.loadUrl(URL_GAMERS_MORE_APP);
					mMovePkgName = "";

				} catch (PackageManager.NameNotFoundException e) {
				}
			}
		}

		// Requested on every start so key events, including back, reach the page.
		mWebView.requestFocus();
	}

	@Override
	public void onDestroy() {
		try {
			// Images and backgrounds are cleared across the whole view tree before the views are
			// removed.
			ViewGroup contentView = (ViewGroup)this.findViewById(android.R.id.content);
			clearImage(contentView);

			contentView.removeAllViews();

		} catch (Exception e) {
		}

		// 各種リソースへのリンク解決およびリークの原因となるWebViewを破棄
		if (mWebView != null) {
			// Stops loading, clears cache and history, and detaches both clients so their
			// callbacks no longer reach this activity, then destroys the view.
			mWebView.stopLoading();
			mWebView.clearCache(true);
			mWebView.clearHistory();

			mWebView.setWebChromeClient(null);
			mWebView.setWebViewClient(null);

			this.unregisterForContextMenu(mWebView);
			mWebView.removeAllViews();
			mWebView.destroy();
			mWebView = null;
		}

		mUploadMessage = null;
		mAppController = null;
		mPackageManager = null;
		mUrl = null;
		mPrType = null;
		mMovePkgName = null;
		mProgressBar = null;
		super.onDestroy();
	}

	/**
	 * Walks the view tree depth first. It drops the drawables of image buttons, image views and
	 * seek bars, clears the background of every view, and recurses into each child of a ViewGroup.
	 */
	private final static void clearImage(View contentView) {
		if (contentView instanceof ImageButton) {
			((ImageButton) contentView).setImageDrawable(null);
		} else if (contentView instanceof ImageView) {
			((ImageView) contentView).setImageDrawable(null);
		} else if (contentView instanceof SeekBar) {
			((SeekBar) contentView).setProgressDrawable(null);
			((SeekBar) contentView).setThumb(null);
		}
		contentView.setBackgroundDrawable(null);
		if (contentView instanceof ViewGroup) {

			int childCount = ((ViewGroup) contentView).getChildCount();
			for (int i = 0; i < childCount; i++) {
				clearImage(((ViewGroup) contentView).getChildAt(i));
			}
			return;
		} else {
			return;
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode == FILECHOOSER_RESULTCODE) {
			// With no pending callback there is nothing to answer, so the result is dropped.
			if (null == mUploadMessage) return;
			Uri result = null;
			if (intent != null && resultCode == RESULT_OK)
				result = intent.getData();
			// A camera capture written to EXTRA_OUTPUT can return RESULT_OK with no intent. The
			// result is then the saved file if it exists, and a media-scan broadcast adds that
			// file to the media library.
			if (result == null && intent == null && resultCode == RESULT_OK) {
				File cameraFile = new File(mCameraFilePath);
				if (cameraFile.exists()){
					result = Uri.fromFile(cameraFile);
					sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));
				}
			}
			// The callback is always answered, with null on cancel or failure, and then cleared so
			// a new chooser can open.
			mUploadMessage.onReceiveValue(result);
			mUploadMessage = null;
		} else {
			return;
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean res = true;
		// On sign-up or leaderboard pages, back closes the activity. On other pages it steps back
		// in WebView history when it can and consumes the key either way. A null URL throws inside
		// the try, and the catch finishes the activity.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				try {
					if(mWebView != null){
						if (mWebView.getUrl().startsWith(URL_GAMERS_SIGNUP)) {
							finish();
						} else if (mWebView.getUrl().startsWith(URL_GAMERS_LBOARD)) {
							finish();
						} else {
							if (mWebView.canGoBack()) {
								mWebView.goBack();
							}
							// Returning here skips super.onKeyDown, so the default back handling
							// does not close the activity.
							return res;
						}
					}
				} catch (Exception e) {
					finish();
				}
				break;
			default:
				break;
			}
		}
		// Reached for other keys and after the finish paths above.
		res = super.onKeyDown(keyCode, event);
		return res;
	}

	@JavascriptInterface
	public void callRegistCpiMoveMarket(String targetPackage, String redirectUrl) {
		HashMap<String, String> data = new HashMap<String, String>();
		data.put("target_package", targetPackage);
		data.put("redirect_url", redirectUrl);

		if (mAppController == null) {
			mAppController = AppController.createIncetance(this.getApplicationContext());
		}

		mMovePkgName = targetPackage;
		mAppController.registCPIMoveMarket(this, data, mPrType);
	}

	@JavascriptInterface
	public void callAgreement() {
		Intent intent = new Intent(this, AppCAgreementActivity.class);
		intent.putExtra("redirect_class", "");
		this.startActivity(intent);
	}

	@JavascriptInterface
	public String optin(String gid) {
		Context context = this.getApplicationContext();

		String str = AppPreference.getGid(context);
		if (TextUtils.isEmpty(str)) {
			AppController.createIncetance(context).transGID(context, gid);
		} else {
			gid = str;
		}

		return gid;
	}

	@JavascriptInterface
	public void close() {
		this.finish();
	}

	@JavascriptInterface
	public String getNickname() {
		return AppPreference.getNickname(this.getApplicationContext());
	}

	@JavascriptInterface
	public String getPlayerId() {
		return AppPreference.getPlayerId(this.getApplicationContext());
	}

	@JavascriptInterface
	public String getPermission() {
		return AppPreference.getPermission(this.getApplicationContext());
	}

	@JavascriptInterface
	public String getUid() {
		return AppPreference.getGid(this.getApplicationContext());
	}

	@JavascriptInterface
	public String getPlayCount() {
		return AppPreference.getPermission(this.getApplicationContext());
	}

	@JavascriptInterface
	public String getAcvData() {
		return AppPreference.getPermission(this.getApplicationContext());
	}

	@JavascriptInterface
	public String getLbData() {
		return AppPreference.getPermission(this.getApplicationContext());
	}

	@JavascriptInterface
	public void setNickname(String nickname) {
		AppPreference.setNickname(this.getApplicationContext(), nickname);
	}

	@JavascriptInterface
	public void setPlayerId(String playerId) {
		Context context = this.getApplicationContext();
		AppPreference.setPlayerId(context, playerId);
		// Storing a player id also calls sendData on the controller created in onCreate.
		mAppController.sendData(context);
	}

	@JavascriptInterface
	public String getScoreHistorys(int max) {
		String json = "";
		try{
			ArrayList<Integer> scoreList = mAppController.getScoreHistorys(this.getApplicationContext(), max);
			JSONArray jArray = new JSONArray();
			for (Integer score : scoreList) {
				try {
					JSONObject jObject= new JSONObject();
					jObject.put("score", score);
					jArray.put(jObject);
				} catch (Exception e) { }
			}
			json = jArray.toString();
		} catch (Exception e) { }

		return json;
	}

	@JavascriptInterface
	public String editNotInstallApps(String appListJsonStr) {
		if (! TextUtils.isEmpty(appListJsonStr)) {
			if (mPackageManager == null) {
				mPackageManager = this.getPackageManager();
			}

			ArrayList<String> pkgList = new ArrayList<String>();
			try {
				JSONArray jsonArray = new JSONArray(appListJsonStr);
				for (int i = 0, len = jsonArray.length(); i < len; i++) {
					pkgList.add(jsonArray.getJSONObject(i).getString("pkg_name"));
				}
			} catch (Exception e) { }

			JSONArray retList = new JSONArray();
			for (String pkg: pkgList) {
				try {
					mPackageManager.getApplicationInfo(pkg, 0);
					// インストール済みの場合は無視
				} catch (PackageManager.NameNotFoundException e) {
					// インストールされていない場合はリストに格納
					try {
						JSONObject jObject= new JSONObject();
						jObject.put("pkg_name", pkg);
						retList.put(jObject);
					} catch (Exception e1) {
					}
				}
			}
			return retList.toString();
		}
		return "";
	}

	/**
	 * Builds a chooser whose main intent picks an openable image and whose extra option is a
	 * camera capture; as a side effect it sets mCameraFilePath.
	 */
	final Intent createDefaultOpenableIntent() {
		// Create and return a chooser for OPENABLE images
		// that also offers the camera.
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.addCategory(Intent.CATEGORY_OPENABLE);
		i.setType("image/*");

		Intent c = createCameraIntent();
		Intent newIntent = createChooserIntent(c);
		newIntent.putExtra(Intent.EXTRA_INTENT, i);
		return newIntent;
	}
	/**
	 * Same image picker as createDefaultOpenableIntent, but without the camera option.
	 */
	private Intent createDefaultIntent() {
		// Create and return a chooser for OPENABLE images
		// without any additional intents.
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.addCategory(Intent.CATEGORY_OPENABLE);
		i.setType("image/*");

		Intent newIntent = createChooserIntent();
		newIntent.putExtra(Intent.EXTRA_INTENT, i);
		return newIntent;
	}

	/**
	 * Wraps the given intents as extra chooser options; with no arguments the chooser offers only
	 * the EXTRA_INTENT the caller adds.
	 */
	private Intent createChooserIntent(Intent... intents) {
		Intent chooser = new Intent(Intent.ACTION_CHOOSER);
		chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);
		chooser.putExtra(Intent.EXTRA_TITLE, "File Chooser");
		return chooser;
	}

	private Intent createCameraIntent() {
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Photos go into a subfolder of the public DCIM directory, which mkdirs creates when
		// needed.
		File externalDataDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		File cameraDataDir = new File(externalDataDir.getAbsolutePath() +
				File.separator + "browser-photos");
		cameraDataDir.mkdirs();
		// A millisecond timestamp gives each capture its own file. The path is kept for
		// onActivityResult because the camera may return no data.
		mCameraFilePath = cameraDataDir.getAbsolutePath() + File.separator +
				System.currentTimeMillis() + ".jpg";
		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mCameraFilePath)));
		return cameraIntent;
	}
}
