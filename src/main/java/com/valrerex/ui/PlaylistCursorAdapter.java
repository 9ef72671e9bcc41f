/*
 * Cursor adapter for image cells. Each row's values are read into a ThumbnailInfo, stored as the
 * view's tag, and used to choose the thumbnail address that ThumbnailLoader loads into the cell's
 * image view. A single shared ImageLoadListener toggles every cell's loading indicator.
 */
package com.valrerex.ui;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.View;
import android.view.ViewGroup;

import app.playlist.download.ThumbnailLoader;
import app.playlist.widget.CustomNetworkImageView;
import app.widget.ImageSetListener;

import com.android.volley.toolbox.ImageLoader;
import common.widget.ViewCache;

import info.slice82cut.soediv.R;

class PlaylistCursorAdapter extends CursorAdapter {
	private ImageLoader imageLoader;
	private ImageSetListener imageSetListener = new ImageLoadListener(this);

	public PlaylistCursorAdapter(Context context, ImageLoader imageLoader) {
		// Starts with no cursor and with auto-requery on, so it shows no rows until a cursor is
		// supplied.
		super(context, null, true);
		this.imageLoader = imageLoader;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return new ImageCellView(context);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		ThumbnailInfo info = new ThumbnailInfo();
		info.readCursor(cursor);

		// Code holding only the cell view can read back the row's ThumbnailInfo through this tag.
		view.setTag(R.id.tag_image_info, info);

		CustomNetworkImageView imageView = ViewCache.findCachedView(view, R.id.imageView);
		// The listener is set on every bind because cells are reused for different rows.
		imageView.setOnImageSetListener(imageSetListener);
		// Without an explicit uri the media store micro thumbnail is used
		String thumbnailUri = info.uri != null ? info.uri.toString() : "x-thumbnail://mediastore.image.micro/" + info.id;
		ThumbnailLoader.loadThumbnail(imageLoader, imageView, thumbnailUri);
	}
}
