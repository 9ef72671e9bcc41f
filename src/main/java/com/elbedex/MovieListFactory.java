/*
 * Wires up the movie list: one image loader, one request queue and one MovieListLoader built from
 * a configured data URL. These are shared by every host and controller the returned factory
 * creates. Each host or controller opens links through the navigator passed in. showIn pushes the
 * screen fragment onto the back stack. The data URL is built once, and the locale is added on each
 * request.
 */
package com.elbedex;

import android.content.Context;
import android.net.Uri;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import app.playlist.cache.ThumbnailVolley;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.app.download.FeatureConfigs;
import com.app.download.TopNavigator;
import com.c.appsupport.PackageNames;

import info.slice82cut.soediv.R;

public class MovieListFactory {
	public static CallbacksFactory createProvider(final Context context) {
		RequestQueue requestQueue = ThumbnailVolley.newRequestQueue(context, 10485760);
		final ImageLoader imageLoader = ThumbnailVolley.newImageLoader(context, 10485760);
		// One loader per provider, so every host and controller from this factory shares its
		// cached result.
		final MovieListLoader dataSource = new MovieListLoader(context, requestQueue, buildUrlSource(context));
		return new CallbacksFactory() {
			@Override
			public MovieListHost createMovieCallbacks(final TopNavigator navigator) {
				return new MovieListHost() {
					@Override
					public ImageLoader getImageLoader() {
						return imageLoader;
					}

					@Override
					public void openUrl(String url) {
						navigator.openExternal(Uri.parse(url));
					}
					
					@Override
					public MovieListLoader getDataSource() {
						return dataSource;
					}
				};
			}

			@Override
			public MovieListController createController(final TopNavigator navigator) {
				return new MovieListController() {
					@Override
					public MovieListLoader getLoader() {
						return dataSource;
					}

					@Override
					public void openMovie(String url) {
						navigator.openExternal(Uri.parse(url));
					}

					@Override
					public ImageLoader getImageLoader() {
						return imageLoader;
					}

					@Override
					public void refresh() {
						navigator.reload();
					}
				};
			}
		};
	}

	public static void showIn(FragmentManager fragmentManager, int containerId) {
		MovieListScreenFragment list = MovieListScreenFragment.newInstance();
		fragmentManager.beginTransaction().replace(containerId, list).addToBackStack(null).commit();
	}

	private static UrlProvider buildUrlSource(final Context context) {
		String packageName = context.getString(R.string.movielist_datasource_package_id);
		// Empty resource strings fall back to the app's own package, then to a domain derived from
		// that package.
		if (TextUtils.isEmpty(packageName)) {
			packageName = context.getPackageName();
		}
		String host = context.getString(R.string.movielist_datasource_host);
		if (TextUtils.isEmpty(host)) {
			host = PackageNames.toDomain(packageName);
		}
		final Uri dataUri = Uri.parse("http://" + host + "/vlist.php").buildUpon().appendQueryParameter("package", packageName).scheme(FeatureConfigs.isSslEnabled(context) ? "https": "http").build();
		UrlProvider urlSource = new UrlProvider() {
			private String getLocale() {
				return context.getResources().getConfiguration().locale.toString();
			}

			@Override
			public String getUrl() {
				// The lang parameter is added on each call, so a locale change shows up in the
				// next request URL.
				Uri builtUri = dataUri.buildUpon().appendQueryParameter("lang", getLocale()).build();
				return builtUri.toString();
			}
		};
		return urlSource;
	}
}
