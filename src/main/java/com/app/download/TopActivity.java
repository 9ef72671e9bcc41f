/*
 * Main container activity that hosts one fragment in fragmentContainer, starting with TopFragment,
 * and serves as navigator and callback source for the movie list fragments. The controller and the
 * data callbacks are created lazily from a single CallbacksFactory and shared by every fragment
 * that asks. Back presses go to the current fragment, then to the fragment back stack, then to
 * AdManager, and only then close the activity.
 */
package com.app.download;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Window;

import com.elbedex.CallbacksFactory;
import com.elbedex.MovieListController;
import com.elbedex.MovieListFactory;
import com.elbedex.MovieListFragment;
import com.elbedex.MovieListHost;
import com.elbedex.SegmentedMovieListFragment;

import info.slice82cut.soediv.R;

public class TopActivity extends BaseActivity implements TopNavigator {

	private CallbacksFactory fragmentFactory;
	private MovieListHost dataSource;
	private MovieListController controller;

	private Fragment currentFragment() {
		return getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
	}

	private CallbacksFactory getCallbacksFactory() {
		if (fragmentFactory == null) {
			fragmentFactory = MovieListFactory.createProvider(this);
		}
		return fragmentFactory;
	}

	@Override
	public MovieListController createController(MovieListFragment fragment) {
		// Built on the first request; later fragments receive the same instance.
		if (controller == null) {
			controller = getCallbacksFactory().createController(this);
		}
		return controller;
	}
	
	@Override
	public MovieListHost createCallbacks(SegmentedMovieListFragment fragment) {
		if (dataSource == null) {
			dataSource = getCallbacksFactory().createMovieCallbacks(this);
		}
		return dataSource;
	}

	@Override
	public void trackPath(String path, final boolean local) {
		super.trackPath(path, local);
	}

	/**
	 * Starts MainActivity with the URI in the url extra; a null URI starts it without that extra.
	 */
	@Override
	public void openUri(Uri uri) {
		Intent intent = new Intent();
		intent.setClass(this, ComponentHelper.resolveActivityClass(MainActivity.class));
		if (uri != null) {
			intent.putExtra("url", uri.toString());
		}
		startActivity(intent);
	}

	@Override
	public void openExternal(final Uri uri) {
		// The URI is opened from the Runnable handed to showDialogAdThen.
		showDialogAdThen(new Runnable() {
			@Override
			public void run() {
				openUri(uri);
			}
		});
	}

	@Override
	public void onBackPressed() {
		Fragment player = currentFragment();
		boolean consumed = false;
		if (player instanceof BackHandler) {
			consumed = ((BackHandler)player).consumeBack();
		}
		if (!consumed) {
			FragmentManager fm = getSupportFragmentManager();
			if (fm.getBackStackEntryCount() > 0) {
				fm.popBackStack();
			}
			else if (!new AdManager(this).handleBackPressed()) {
				super.onBackPressed();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, which follows super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_container);
		AdManager adManager = new AdManager(this);
		adManager.start();
		Fragment activeFragment = new TopFragment();
		// replace keeps a single fragment in the container.
		getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, activeFragment).commit();
	}

	@Override
	protected void onDestroy() {
		// The ad manager is stopped before the activity's own teardown.
		new AdManager(this).stop();
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void reload() {
		// Replaces the container content with the movie list that MovieListFactory shows.
		MovieListFactory.showIn(getSupportFragmentManager(), R.id.fragmentContainer);
	}

}
