/*
 * Hosts a single fragment container that switches between a top screen, a browser and a
 * second-screen fragment. It shares one WebView and lazily built movie-list callbacks with those
 * fragments. In standalone mode, set when the application reports an old SDK, it shows only a
 * browser for the intent's url and skips all ad handling; otherwise it starts ads, shows
 * TopFragment, and lets AdManager intercept the final back press. A back press goes first to a
 * BackHandler fragment, then to the back stack. The options menu is rebuilt by the current
 * fragment on each back-stack change, and menu clicks are routed back to that fragment.
 */
package com.app.download;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.app.download.clipbox.CallbackProvider;
import com.app.download.clipbox.SecondScreenFragment;
import com.app.download.clipbox.UrlCallback;
import com.elbedex.CallbacksFactory;
import com.elbedex.MovieListController;
import com.elbedex.MovieListFactory;
import com.elbedex.MovieListFragment;
import com.elbedex.MovieListHost;
import com.elbedex.SegmentedMovieListFragment;

import info.slice82cut.soediv.R;

import java.lang.ref.WeakReference;

public class MainActivity extends BaseActivity implements CallbackProvider,
		BrowserHost, TopNavigator {

	private CallbacksFactory callbacksFactory;

	private UrlCallback fragmentListener;

	private MovieListController movieListController;

	/**
	 * The fragment that last filled the options menu, held weakly so a replaced fragment can be
	 * collected; set in onPrepareOptionsMenu.
	 */
	private WeakReference<Fragment> menuFragment;

	private WebView webView;

	private MovieListHost movieListHost;

	/**
	 * Decided once in onCreate, before the theme and layout are applied.
	 */
	private boolean standalone;

	/**
	 * Replaces the container with a new browser fragment on the back stack, so back returns to the
	 * previous screen. A null url leaves the arguments without a url.
	 */
	private void openBrowser(Uri url) {
		BrowserFragment fragment = createBrowserFragment();
		Bundle args = new Bundle();
		if (url != null) {
			args.putString("url", url.toString());
		}
		fragment.setArguments(args);

		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction().setCustomAnimations(
				android.R.anim.fade_in, android.R.anim.fade_out);
		transaction.replace(R.id.fragmentContainer, fragment).addToBackStack(null).commit();
	}

	/**
	 * Only http and https links reach the browser; any other scheme, or a null uri, is ignored.
	 */
	final void openUrl(Uri url) {
		if (url != null) {
			String scheme = url.getScheme();
			if ("http".equals(scheme) || "https".equals(scheme)) {
				openBrowser(url);
			}
		}
	}

	private Fragment currentFragment() {
		return getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void setupWebView() {
		webView = new WebView(this);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
		settings.setBuiltInZoomControls(true);

		settings.setDomStorageEnabled(true);
		settings.setDatabaseEnabled(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			settings.setAllowUniversalAccessFromFileURLs(false);
			settings.setAllowFileAccessFromFileURLs(false);
		}

		// Touches on an unfocused view request focus so it can take keyboard input. Returning
		// false lets the WebView still handle the event itself.
		webView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_UP:
					if (!view.hasFocus()) {
						view.requestFocus();
					}
					break;
				}
				return false;
			}
		});
	}

	/**
	 * Created on first use and shared by createController and createCallbacks.
	 */
	private CallbacksFactory getCallbacksFactory() {
		if (callbacksFactory == null) {
			this.callbacksFactory = MovieListFactory.createProvider(this);
		}
		return callbacksFactory;
	}

	@Override
	public void onBackPressed() {
		Fragment fragment = currentFragment();

		// A BackHandler fragment that returns true ends handling here.
		if (!(fragment instanceof BackHandler)
				|| !((BackHandler) fragment).consumeBack()) {
			FragmentManager fm = getSupportFragmentManager();
			if (fm.getBackStackEntryCount() > 0) {
				fm.popBackStack();
			} else {
				// With an empty back stack, standalone mode closes at once; otherwise AdManager
				// may consume the press first.
				if (standalone) {
					super.onBackPressed();
				} else if (!new AdManager(this).handleBackPressed()) {
					super.onBackPressed();
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The mode and theme are chosen before super.onCreate because a theme set after the window
		// exists does not take effect.
		standalone = ((BaseApp) getApplication()).isOldSdk();
		if (!standalone) {
			if (!AppFeatures.getInstance().getToolbarSettings().usesActionBarHeader()) {
				setTheme(R.style.AppTheme_MainActivity_ActionBarOverlay);
			}
		}
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main_container);
		// CookieSyncManager.getInstance in onResume and onPause requires this instance to exist
		// first.
		CookieSyncManager.createInstance(this);
		Fragment fragment;

		setupToolbar(R.id.toolbar_ab);

		if (!standalone) {
			new AdManager(this).start();
		}
		setupWebView();
		if (savedInstanceState != null) {
			// Restores the page history that onSaveInstanceState stored.
			webView.restoreState(savedInstanceState);
		}
		if (standalone) {
			BrowserFragment browserFragment = createBrowserFragment();
			Intent intent = getIntent();
			String url = intent.getStringExtra("url");
			if (url != null) {
				Bundle args = new Bundle();
				args.putString("url", url);
				browserFragment.setArguments(args);
			}
			fragment = browserFragment;
		} else {
			fragment = new TopFragment();
		}
		// Uses replace without addToBackStack, which makes this the root screen, so a back press
		// there reaches the empty-stack branch of onBackPressed.
		getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, fragment).commit();
		// Each push or pop requests a menu rebuild, so onPrepareOptionsMenu runs for the new
		// current fragment.
		getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
			@Override
			public void onBackStackChanged() {
				invalidateOptionsMenu();
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		if (!standalone) {
			new AdManager(this).stop();
		}
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Requires onPrepareOptionsMenu to have run first, since that is where menuFragment is
		// set.
		return menuFragment.get().onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
		CookieSyncManager.getInstance().stopSync();

	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Lets the current fragment fill a cleared menu, then remembers that fragment so item
		// clicks go to it.
		Fragment fragment = currentFragment();
		menu.clear();
		fragment.onCreateOptionsMenu(menu, getMenuInflater());
		menuFragment = new WeakReference<Fragment>(fragment);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void onResume() {
		super.onResume();
		CookieSyncManager.getInstance().startSync();
		startService(DownloadService.createIntent(this));
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		if (webView != null) {
			webView.saveState(outState);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public UrlCallback getUrlCallback(SecondScreenFragment fragment) {
		// Built once and reused; the listener acts on the fragment passed to onUrlSelected, not
		// the one given here.
		if (fragmentListener == null) {
			fragmentListener = new UrlCallback() {
				@Override
				public void onUrlSelected(SecondScreenFragment fragment,
						String url) {
					// An empty url falls back to the fragment's own url argument, and if that is
					// also empty a blank browser opens. A non-empty url goes through openUrl, so
					// non-http schemes do nothing.
					if (TextUtils.isEmpty(url)) {
						url = fragment.getArguments().getString("url");
					}
					if (TextUtils.isEmpty(url)) {
						MainActivity.this.openBrowser(null);
					} else {
						Uri uri = Uri.parse(url);
						MainActivity.this.openUrl(uri);
					}
				}
			};
		}
		return fragmentListener;
	}

	@Override
	public MovieListController createController(MovieListFragment fragment) {
		// Created once; every later fragment shares the same controller.
		if (movieListController == null) {
			movieListController = getCallbacksFactory().createController(this);
		}
		return movieListController;
	}

	@Override
	public MovieListHost createCallbacks(SegmentedMovieListFragment fragment) {
		if (movieListHost == null) {
			movieListHost = getCallbacksFactory().createMovieCallbacks(this);
		}
		return movieListHost;
	}

	@Override
	public void reload() {
		MovieListFactory.showIn(getSupportFragmentManager(), R.id.fragmentContainer);
	}

	@Override
	public void openUri(Uri uri) {
		AppFeatures features = AppFeatures.getInstance();
		// In Clipbox mode the uri opens in a second-screen fragment on the back stack. Other modes
		// open the browser directly, which skips openUrl's scheme check.
		if (features.getAppType() == ClipMode.Clipbox) {
			SecondScreenFragment fragment = new SecondScreenFragment();
			Bundle args = new Bundle();
			if (uri != null) {
				args.putString("url", uri.toString());
			}
			fragment.setArguments(args);
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction().setCustomAnimations(
					android.R.anim.fade_in, android.R.anim.fade_out);
			transaction.replace(R.id.fragmentContainer, fragment).addToBackStack(null)
					.commit();
		} else {
			openBrowser(uri);
		}
	}

	@Override
	public void trackPath(String uri, boolean isDir) {
		super.trackPath(uri, isDir);
	}

	@Override
	public void openExternal(final Uri uri) {
		// Opening is deferred to the Runnable passed to showDialogAdThen.
		showDialogAdThen(new Runnable() {
			@Override
			public void run() {
				MainActivity.this.openUri(uri);
			}
		});
	}

	/**
	 * Overridable so a subclass can supply the browser fragment used both by openBrowser and at
	 * standalone startup.
	 */
	protected BrowserFragment createBrowserFragment() {
		return new BrowserFragment();
	}

	@Override
	public void closeBrowser() {
		// In standalone mode the browser is the root screen, so closing it ends the activity;
		// otherwise popping returns to the screen below.
		if (standalone) {
			finish();
		} else {
			getSupportFragmentManager().popBackStack();
		}
	}

	public WebView getWebView() {
		return webView;
	}
}
