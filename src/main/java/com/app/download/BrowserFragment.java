/*
 * Shows web pages in a WebView that the hosting activity owns, swapping it into this fragment's
 * layout and updating the progress bar, share button and play button from page events. The
 * download path runs fetchPageSource, then the bridge reads the page HTML, then openLinkSelection
 * starts a chooser for result code 1. onActivityResult passes the chosen items to
 * handleDownloadItems, which enqueues them or opens a download screen, possibly deferred behind an
 * interstitial through adListener.pendingAction. The active flag is true from onActivityCreated
 * until onDestroyView, and every WebView callback checks it before touching this fragment's views.
 */
package com.app.download;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

import com.downloader.Download;
import com.downloader.DownloadManager;
import com.share.dialog.LabeledItemList;
import com.valrerex.app.video.PlaybackSession;
import com.valrerex.app.video.VideoReadyCallback;
import com.valrerex.app.video.VideoSession;
import com.valrerex.app.video.VideoSessionRegistry;
import com.c.shared.compat.ResourceStrings;
import com.app.shared.compat.manager.AdManager;
import com.c.a.a.mopub.MoPubAdFactory;
import com.app.shared.compat.ads.AdProvider;
import com.app.shared.compat.ads.NullAdProvider;
import com.app.shared.resolver.HandlerOptions;
import com.app.shared.resolver.VideoHandler;

import info.slice82cut.soediv.R;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class BrowserFragment extends BaseFragment implements BackHandler {

	/**
	 * Left package-visible together with shareButton; the WebView client callbacks in setupWebView
	 * update both.
	 */
	ProgressBar progressBar;
	Button shareButton;
	private Button playButton;
	private ViewGroup webContainer;
	private ScriptResultBridge jsBridge;

	private AdManager interstitialAd;
	/**
	 * Shared with interstitialAd; its pendingAction field carries the download step that should
	 * run once the interstitial is handled.
	 */
	private InterstitialListener adListener = new InterstitialListener(this);
	private VariationGate settingsStore;
	private YoutubeUrlChecker fileTypeChecker;
	/**
	 * Decides whether pages with a handler named youtube get a play button in updateVideoButton.
	 */
	private boolean isPreHoneycomb = Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB;
	/**
	 * Set in onActivityCreated and cleared in onDestroyView; the WebView outlives this fragment's
	 * views, so its callbacks must check this flag first.
	 */
	private boolean active;
	private ShareMenuController toolbarController;
	private Dialog unsupportedSiteDialog;

	/**
	 * Uses a real provider only when the unit id resource is non-empty, and falls back to
	 * NullAdProvider otherwise. After onCreate, interstitialAd is therefore set in either case.
	 */
	private void initInterstitial() {
		String unitId = ResourceStrings.getStringResource(getActivity(), "mopub_interstitial_unit_id_midl", null);
		AdProvider adp = !TextUtils.isEmpty(unitId) ? new MoPubAdFactory(unitId) : new NullAdProvider();
		interstitialAd = new AdManager(adp, adListener);
	}

	/**
	 * Serves both the saved state and the fragment arguments, which use the same "url" key; a null
	 * bundle gives null.
	 */
	private String getSavedUrl(Bundle savedInstanceState) {
		return savedInstanceState == null ? null : savedInstanceState.getString("url");
	}

	/**
	 * The MIME type is attached only when one is known. If no app can open the intent, an error
	 * dialog replaces the crash.
	 */
	private void openExternal(Uri uri, String contentType) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		if(!TextUtils.isEmpty(contentType))
			intent.setDataAndType(uri, contentType);
		else
			intent.setData(uri);
		try {
			startActivity(intent);
		}
		catch(ActivityNotFoundException ex) {
			showErrorDialog(R.string.streaming_player_unavailable);
		}
	}

	private void openLinkSelection(String pageSource, String url) {

		// Matched by case 1 in onActivityResult.
		int requestCode = 1;

		// A null page source, a null URL or a non-http(s) URL opens nothing, and the ad is not
		// refreshed either.
		if(pageSource == null || url == null || !isHttpUrl(url)) {
			return;
		}

		interstitialAd.refresh();

		startActivityForResult(LinkSelectionActivity.createIntent(getActivity(), pageSource, Uri.parse(url)), requestCode);
    }

	private void handleDownloadItems(ArrayList<?> items) {
		Log.d(BaseApp.TAG, "items: "+items);

		// Each element is cast to DownloadItem. Items whose download cannot be built are logged
		// and skipped, so the list can be shorter than items.
		final ArrayList<Download> list = new ArrayList<Download>(items.size());
		for(Object it : items) {
			Download dl = ((DownloadItem)it).createDownload(getActivity());
			if(dl != null) {
				list.add(dl);
			}
			else {
				Log.i(BaseApp.TAG, "Download.fromInterestingItem() returns null for " + it);
			}
		}

		Runnable nextAction;
		// In Clipbox mode the downloads go straight to the DownloadManager queue; otherwise the
		// intent is built now and the runnable only starts it.
		if(AppFeatures.getInstance().getAppType() == ClipMode.Clipbox) {
			final DownloadManager manager = DownloadManager.getInstance();
			nextAction = new Runnable() {
				@Override
				public void run() {
					for(Download dl : list) {
						manager.enqueue(dl);
					}
				}
			};
		}
		else {
			final Intent intent = DownloadActivity.createMultiDownloadIntent(getActivity(), list);
			nextAction = new Runnable() {
				@Override
				public void run() {
					startActivity(intent);
				}
			};
		}
		
		// show interstitial ad only when this app has ads
		if(getBrowserApp().isAdsAvailable()) {
			// Set before showIfReady so the listener can run it once the ad is handled. If no ad
			// is shown, it is cleared first and then run here, so a later setAd callback cannot
			// run it a second time.
			adListener.pendingAction = nextAction;
			if(!interstitialAd.showIfReady()) {
				adListener.pendingAction = null;
				nextAction.run();
			}
		}
		else {
			nextAction.run();
		}
	}

	private void showErrorDialog(int msg) {
		new AlertDialog.Builder(getActivity())
		.setMessage(msg)
		.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}

		}).show();
	}

	private boolean isHttpUrl(String url) {
		return url != null && (url.startsWith("http:") || url.startsWith("https:"));
	}

	private BaseApp getBrowserApp() {
		return (BaseApp)getActivity().getApplication();
	}

	/**
	 * Looks up a cached handler for the URL. youtube shows the button only before Honeycomb and
	 * vimeo always shows it; no handler, another name or an empty URL hides it.
	 */
	final void updateVideoButton(String url) {

		boolean streamingVideo = false;

		if(!TextUtils.isEmpty(url)) {
			Uri uri = Uri.parse(url);
			VideoHandler handler = ResourceCache.getInstance().findCached(uri);
			if(handler != null) {
				String title = handler.getName();

				if("youtube".equals(title)) {
					streamingVideo = isPreHoneycomb;
				}
				else if("vimeo".equals(title)) {
					streamingVideo = true;
				}
			}
		}

		playButton.setVisibility(streamingVideo ? View.VISIBLE : View.GONE);
	}

	/**
	 * Throws ClassCastException if the hosting activity is not a MainActivity.
	 */
	final WebView getWebView() {
		return ((MainActivity)getActivity()).getWebView();
	}

	/**
	 * Created on first use. The share provider calls createShareContent each time, so shared
	 * content always reflects the page loaded at that moment.
	 */
	private ShareMenuController getToolbarController() {
		if(toolbarController == null) {
			toolbarController = new ShareMenuController(this, ShareMenuController.createDefaultPolicy());
			toolbarController.setShareProvider(new ShareProvider() {
				@Override
				public ShareAction getShareAction() {
					return createShareContent();
				}
			});
		}
		return toolbarController;
	}

	/**
	 * Fetched lazily from AppFeatures and cached for this fragment's lifetime.
	 */
	final VariationGate getSettingsStore() {
		if(settingsStore == null) {
			settingsStore = AppFeatures.getInstance().getVariationGate();
		}
		return settingsStore;
	}

	/**
	 * Created lazily because it needs the activity.
	 */
	final YoutubeUrlChecker getFileTypeChecker() {
		if(fileTypeChecker == null) {
			fileTypeChecker = new YoutubeUrlChecker(getActivity());
		}
		return fileTypeChecker;
	}

	final void showUnsupportedSiteDialog() {

		// Returns early while the previous dialog is still showing, so repeated page events cannot
		// stack copies.
		if(unsupportedSiteDialog != null && unsupportedSiteDialog.isShowing()) {
			return;
		}

		unsupportedSiteDialog = new AlertDialog.Builder(getActivity())
				.setCancelable(true)
				.setMessage(R.string.this_site_is_unsupported)
				.setNegativeButton(R.string.ok, null)
				.create();
		unsupportedSiteDialog.setCanceledOnTouchOutside(true);
		unsupportedSiteDialog.show();
	}

	/**
	 * Must run after onCreateView has set webContainer. The placeholder is removed, and the
	 * activity's WebView takes its place at index 0 with the same layout params.
	 */
	private void setupWebView() {
		WebView webView = getWebView();
		ViewGroup parent = (ViewGroup)webContainer.getParent();

		parent.removeView(webContainer);
		parent.addView(webView, 0, webContainer.getLayoutParams());
		webView.setWebViewClient(new WebViewClient() {
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if(isActive()) {
					progressBar.setProgress(100);
					progressBar.setVisibility(View.GONE);
					shareButton.setEnabled(true);
					updateVideoButton(url);
				}
			}

			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);

				if(isActive()) {
					progressBar.setProgress(0);
					progressBar.setVisibility(View.VISIBLE);
					shareButton.setEnabled(false);

					// Under variant four a supported video URL only triggers a warning at page
					// start and the page still loads. Under variant one, shouldOverrideUrlLoading
					// blocks the navigation instead.
					if(getSettingsStore().isVariantFour()) {
						if(getFileTypeChecker().isSupportedVideoUrl(url)) {
							showUnsupportedSiteDialog();
						}
					}
				}
			}

			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				// Returning true stops the WebView from loading the URL while this fragment has no
				// views.
				if(!isActive())
					return true;

				if(getSettingsStore().isVariantOne()) {
					if(getFileTypeChecker().isSupportedVideoUrl(url)) {

						showUnsupportedSiteDialog();
						// Returning true cancels this navigation after the warning is shown.
						return true;
					}
				}

				return super.shouldOverrideUrlLoading(view, url);
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int newProgress) {
				if(isActive()) {
					progressBar.setProgress(newProgress);
					// Progress 100 hides the bar even when onPageFinished has not yet arrived.
					if(newProgress == 100) {
						progressBar.setVisibility(View.GONE);
					}
				}
			}

			public void onReceivedTitle (WebView view, String title) {
				super.onReceivedTitle(view, title);
				if(isActive()) {
					refreshVideoButton();
				}
			}
		});
		// A new bridge with a fresh name is made on each setup. It is registered only from API 17,
		// the level at which @JavascriptInterface annotations take effect.
		jsBridge = new ScriptResultBridge();
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
			webView.addJavascriptInterface(jsBridge, jsBridge.bridgeName);
		webView.clearHistory();
	}

	/**
	 * Takes the WebView out of whatever parent holds it and stops loading. The WebView itself
	 * stays with the activity.
	 */
	private void detachWebView() {
		WebView webView = getWebView();
		if(webView != null) {
			ViewParent parent = webView.getParent();
			if(parent != null) {
				((ViewGroup)parent).removeView(webView);
			}
			webView.stopLoading();
		}
	}

	final boolean isActive() {
		return active;
	}

	/**
	 * Looks up onResume by reflection and ignores any exception, so where the method is missing
	 * this does nothing.
	 */
	private void resumeWebView() {
		try {
			Method method = WebView.class.getMethod("onResume");
			method.invoke(getWebView());
		}
		catch(Exception ex) {
		}
	}

	/**
	 * Mirror of resumeWebView for onPause; failures are ignored the same way.
	 */
	private void pauseWebView() {
		try {
			Method method = WebView.class.getMethod("onPause");
			method.invoke(getWebView());
		}
		catch(Exception ex) {
		}
	}

	final void closeBrowser() {
		((BrowserHost)getActivity()).closeBrowser();
	}

	final void showShareOptions() {

		// Outside Clipbox mode the download button goes straight to reading the page.
		if(AppFeatures.getInstance().getAppType() != ClipMode.Clipbox) {
			fetchPageSource();
			return;
		}

		// Index 0 opens bookmarks, 1 opens the confirm dialog, and 2 (cancel) matches no case, so
		// it only closes the menu.
		final LabeledItemList<Integer> menuItems = new LabeledItemList<Integer>();

		menuItems.add(0, getString(R.string.clipbox__add_to_bookmark));
		menuItems.add(1, getString(R.string.clipbox__are_you_ok));
		menuItems.add(2, getString(R.string.cancel));

		LabeledItemList<Integer> items = new LabeledItemList<Integer>();

		items.add(0, getString(R.string.clipbox__really));
		items.add(1, getString(R.string.cancel));

		final AlertDialog confirmDialog = new AlertDialog.Builder(getActivity())
			.setItems(items.getLabels(), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Only "really" (index 0) continues to fetchPageSource; cancel returns without
					// action.
					switch(which) {
					case 0:
						fetchPageSource();
						return;
					case 1:
						return;
					}
				}
			})
			.setCancelable(true)
			.create();

		AlertDialog menuDialog = new AlertDialog.Builder(getActivity())
			.setItems(menuItems.getLabels(), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					switch(which) {
					case 0:
						openBookmarks();
						return;
					case 1:
						confirmDialog.show();
						return;
					}
				}
			})
			.setCancelable(true)
			.create();
		menuDialog.setCanceledOnTouchOutside(true);
		confirmDialog.setCanceledOnTouchOutside(true);
		menuDialog.show();
	}

	final void fetchPageSource() {
		final String url = getWebView().getUrl();

		// Under variant one or four a supported video URL shows the unsupported-file message and
		// the page is never read.
		if(getSettingsStore().isVariantOneOrFour() && getFileTypeChecker().isSupportedVideoUrl(url)) {

			AlertDialog dialog = new AlertDialog.Builder(getActivity())
					.setCancelable(true)
					.setMessage(R.string.this_file_type_is_unsupported)
					.setNegativeButton(R.string.ok, null)
					.create();
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
			return;
		}
		// The URL is captured before the asynchronous script runs, so the link chooser gets the
		// page the user asked from even if the WebView has moved on.
		jsBridge.evaluateScript(getWebView(), "document.documentElement.innerHTML", new ResultCallback() {
			@Override
			public void onResult(Object value) {
				openLinkSelection((String)value, url);
			}
		});
	}

	private void openHistory() {
		Intent intent = DownloadActivity.createViewIntent(getActivity());
		startActivity(intent);
	}

	private void openPreferences() {
		startActivity(getBrowserApp().createMainIntent());
	}

	final ShareAction createShareContent() {
		final String url = getWebView().getUrl();
		final String title = getWebView().getTitle();

		// Returns null for empty or non-http(s) URLs.
		if(!TextUtils.isEmpty(url) && isHttpUrl(url)) {
			return new ShareMessageBuilder(this, url, title).build();
		}
		return null;
	}

	final void openBookmarks() {
		String title = getWebView().getTitle();
		String url = getWebView().getUrl();

		// Falls back to the URL when the page has no title.
		if(title == null)
			title = url;

		Intent intent = new Intent();
		getBrowserApp().setActivityClass(intent, BookmarksActivity.class);
		intent.putExtra("CURRENT_PAGE_TITLE", title);
		intent.putExtra("CURRENT_PAGE_URL", url);

		// Request code 2 is handled in onActivityResult, which loads the returned URI.
		startActivityForResult(intent, 2);
	}

	private void showGotoDialog() {
		UrlDialog dialog = new UrlDialog(getActivity().getLayoutInflater());

		dialog.setUrl(getWebView().getUrl())
		.setPrompt(R.string.open_url_label_location)
		.setListener(new UrlListener() {
			@Override
			public void onUrlEntered(String url) {
				// Input that is not http(s) is ignored without feedback.
				if(isHttpUrl(url))
					getWebView().loadUrl(url);
			}
		}).createDialog().show();
	}

	final void refreshVideoButton() {
		updateVideoButton(getWebView().getUrl());
	}

	final void playStreamingVideo() {
		Uri uri;
		String url = getWebView().getUrl();

		// Returns early with no dialog when no page is loaded.
		if(url == null)
			return;

		uri = Uri.parse(url);

		final ProgressDialog dialog = new ProgressDialog(getActivity());
		VideoReadyCallback videoReadyCallback = new VideoReadyCallback() {
			@Override
			public void onVideoReady(String videoPageUrl, String contentType) {

				if(dialog.isShowing()) {
					dialog.dismiss();
				}

				if(TextUtils.isEmpty(videoPageUrl)) {
					showErrorDialog(R.string.streaming_url_not_found);
					return;
				}

				openExternal(Uri.parse(videoPageUrl), contentType);
			}
		};

		PlaybackSession session;

		// A session from the registry is tried first. Only if it returns null does the code fall
		// back to the cached handler; with no handler either, it returns before any dialog.
		if((session = VideoSessionRegistry.getInstance().createSession(uri, videoReadyCallback)) == null) {

			VideoHandler handler = ResourceCache.getInstance().findCached(uri);
			if(handler == null)
				return;

			// Passes a quality preference list in the order sd, hd, mobile to the handler.
			HandlerOptions params = new BundleBuilder().putString("vimeo.preferredQuality", "sd,hd,mobile").execute(handler);
			session = new VideoSession(handler, uri, params, videoReadyCallback);
		}

		final PlaybackSession sess2 = session;

		// The dialog can be cancelled only when the session is seekable; cancelling stops the
		// session.
		dialog.setCancelable(session.isSeekable());
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				sess2.stop();
			}
		});
		dialog.setCanceledOnTouchOutside(false);
		dialog.setIndeterminate(true);
		dialog.setMessage(getString(R.string.please_wait));
		dialog.show();

		// Started after the dialog is shown, so even an immediate callback finds the dialog
		// showing and dismisses it.
		session.start();
	}

	@Override
	protected String getScreenName() {
		return "Main";
	}

	@Override
	public boolean consumeBack() {
		boolean consumed;

		consumed = getWebView().canGoBack();
		if(consumed) {
			getWebView().goBack();
		}
		return consumed;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		setupWebView();

		String savedUrl;

		// Set before loading so the page events from this load pass the isActive checks.
		active = true;
		savedUrl = getSavedUrl(savedInstanceState);
		// URL precedence is saved state first, then the fragment arguments, then the app default.
		if(savedUrl == null) {
			savedUrl = getSavedUrl(getArguments());
			if(savedUrl == null) {
				savedUrl = getBrowserApp().getDefaultUrl();
			}
		}
		getWebView().loadUrl(savedUrl);
	}

	@Override
	public void onActivityResult(int reqCode, int result, Intent data) {
		switch(reqCode) {
		case 1:
			if(result == Activity.RESULT_OK) {
				// Only a successful, non-empty selection starts downloads.
				ArrayList<DownloadItem> items = LinkSelectionActivity.getResultItems(data);
				if(items != null && items.size()>0) {
					handleDownloadItems(items);
				}
			}
			break;
		case 2:
			if(result == Activity.RESULT_OK) {
				Uri uri = data.getData();
				// Assumes data is non-null when the result is RESULT_OK; a null URI loads nothing.
				if(uri != null) getWebView().loadUrl(uri.toString());
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initInterstitial();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
		super.onCreateOptionsMenu(menu, menuInflater);

		// The item ids match the cases in onOptionsItemSelected, and the third argument sets the
		// display order. Case 8 there has no item added here.
		menu.add(0, 6, 0, R.string.menu_item_download)
			.setIcon(R.drawable.mkey_dl);
		menu.add(0, 1, 10, R.string.menu_item_history)
			.setIcon(R.drawable.mkey_history);
		menu.add(0, 9, 20, R.string.menu_item_goto)
			.setIcon(R.drawable.mkey_url);
		menu.add(0, 7, 30, R.string.menu_item_bookmarks)
			.setIcon(R.drawable.mkey_bookmark);
		menu.add(0, 5, 100, R.string.menu_item_preferences)
			.setIcon(android.R.drawable.ic_menu_preferences);
		menu.add(0, 3, 200, R.string.menu_item_help)
			.setIcon(android.R.drawable.ic_menu_help);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.main, container, false);
		getToolbarController().inflateAndBind(inflater, AppFeatures.getInstance().getToolbarLayout(), (ViewGroup)view.findViewById(R.id.toolbar_container));
		playButton = (Button)view.findViewById(R.id.titlebarPlay);
		shareButton = (Button)view.findViewById(R.id.titlebarShare);
		progressBar = (ProgressBar)view.findViewById(R.id.webviewProgressBar);
		webContainer = (ViewGroup)view.findViewById(R.id.webview);
		Button button;

		button = (Button)view.findViewById(R.id.titlebarTop);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View buttonv) {
				closeBrowser();
			}
		});
		button = (Button)view.findViewById(R.id.titlebarDownload);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View buttonv) {
				showShareOptions();
			}
		});
		button = (Button)view.findViewById(R.id.titlebarBookmarks);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View buttonv) {
				openBookmarks();
			}
		});
		playButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View buttonv) {
				playStreamingVideo();
			}
		});
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Null-checked because onCreate may not have reached initInterstitial.
		if(interstitialAd != null) {
			interstitialAd.close();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cleared before the WebView is detached so any late callbacks stop touching views that
		// are gone.
		active = false;
		detachWebView();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;

		switch(item.getItemId()) {
		case 1:
			openHistory();
			break;
		case 3:
			getBrowserApp().launchUrl(this, getBrowserApp().getAdMediator().helpUri());
			break;
		case 5:
			openPreferences();
			break;
		case 6:
			fetchPageSource();
			break;
		case 7:
			openBookmarks();
			break;
		case 8:
			closeBrowser();
			break;
		case 9:
			showGotoDialog();
			break;
		default:
			result = false;
			break;
		}
		return result;
	}

	@Override
	public void onPause() {
		super.onPause();
		pauseWebView();
		// Cookie syncing stops on pause and restarts in onResume.
		CookieSyncManager.getInstance().stopSync();
	}

	@Override
	public void onResume() {
		super.onResume();
		resumeWebView();
		CookieSyncManager.getInstance().startSync();
		setActionBarVisible(true);
	}
}
