/*
 * Cursor adapter for the slideshow index. Each row becomes a SlideShow through
 * SlideShow.fromCursor, and its thumbnail, name and image count fill an inflated cell. The
 * SlideShow is also stored as a tag on both the cell and its menu button, so the single click
 * listener set through setClickListener can tell which slideshow's menu was tapped.
 */
package com.valrerex.ui;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.playlist.download.ThumbnailLoader;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import common.widget.ViewCache;

import info.slice82cut.soediv.R;

class SlideshowIndexAdapter extends CursorAdapter {
	private ImageLoader imageLoader;
	private View.OnClickListener clickListener;

	public SlideshowIndexAdapter(Context context, Cursor cursor, ImageLoader imageLoader) {
		super(context, cursor, true);
		this.imageLoader = imageLoader;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// Inflates against parent for its layout params without attaching, because the list adds
		// the returned view itself.
		return LayoutInflater.from(context).inflate(R.layout.slideshow__element_index_item, parent, false);
	}

	public void setClickListener(View.OnClickListener onClickListener) {
		// Applies only to cells bound after this call; buttons bound earlier keep the old listener
		// until they are rebound.
		this.clickListener = onClickListener;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		SlideShow slideShow = SlideShow.fromCursor(cursor);

		view.setTag(R.id.tag_slide_show_info, slideShow);

		NetworkImageView imageView = ViewCache.findCachedView(view, R.id.image_thumbnail);
		ThumbnailLoader.loadThumbnail(imageLoader, imageView, slideShow.getThumbnailUri());

		((TextView) ViewCache.findCachedView(view, R.id.text_title)).setText(slideShow.name);

		// getQuantityString picks the plural form by count and also inserts the count; in English,
		// for example, 1 uses the singular form and 3 the plural.
		int imageCount = slideShow.imageCount;
		((TextView) ViewCache.findCachedView(view, R.id.text_video_count)).setText(this.mContext.getResources().
				getQuantityString(R.plurals.slideshow__image_count, imageCount, imageCount));

		Button menuButton = ViewCache.findCachedView(view, R.id.button_menu);
		// Tagged on the button too, because the click listener receives the button rather than the
		// cell.
		menuButton.setTag(R.id.tag_slide_show_info, slideShow);
		menuButton.setOnClickListener(clickListener);
	}
}
