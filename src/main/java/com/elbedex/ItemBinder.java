/*
 * Fills one list row from either an ad or a movie entry, using views looked up once and cached on
 * the row by ViewCache.
 */
package com.elbedex;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import common.widget.ViewCache;

import info.slice82cut.soediv.R;

class ItemBinder {
	/**
	 * Empty instances stand in for null arguments, so a row can be cleared by binding null.
	 */
	private static MovieEntry defaultMovie;
	private static AdInfo defaultAd;
	
	static {
		defaultMovie = new MovieEntry();
		defaultAd = new AdInfo();
	}
	
	public static void bindAd(View view, AdInfo adInfo, ImageLoader imageLoader) {
		// A null ad binds the empty default, which blanks the row's image and title.
		if (adInfo == null) adInfo = defaultAd;
		NetworkImageView thumbnailLink = ViewCache.findCachedView(view, R.id.thumbnail);
		TextView titleText = ViewCache.findCachedView(view, R.id.title);
		TextView sponsoredText = ViewCache.findCachedView(view, R.id.sponsored);

		thumbnailLink.setImageUrl(adInfo.iconUrl, imageLoader);
		titleText.setText(adInfo.title);
		// The sponsored label shows only when there is an icon or a title, so an empty placeholder
		// ad row shows no label.
		sponsoredText.setVisibility(TextUtils.isEmpty(adInfo.iconUrl) && TextUtils.isEmpty(adInfo.title) ? View.INVISIBLE : View.VISIBLE);
	}
	
	public static void bindMovie(View view, MovieEntry movie, ImageLoader imageLoader) {
		// A null movie binds the empty default entry, blanking the thumbnail and title.
		if (movie == null) movie = defaultMovie;
		NetworkImageView thumbnailLink = ViewCache.findCachedView(view, R.id.thumbnail);
		TextView titleText = ViewCache.findCachedView(view, R.id.title);
		thumbnailLink.setImageUrl(movie.imageUrl, imageLoader);
		titleText.setText(movie.title);
	}
}
