/*
 * Shows a cell's loading indicator while its image view has no bitmap and hides it once one is
 * set. The indicator is looked up under the image view's parent, so both must sit under that same
 * parent view.
 */
package com.valrerex.ui;

import android.graphics.Bitmap;
import android.view.View;

import app.widget.ImageSetListener;

import com.android.volley.toolbox.NetworkImageView;
import common.widget.ViewCache;

import info.slice82cut.soediv.R;

class ImageLoadListener implements ImageSetListener {

	final PlaylistCursorAdapter owner;

	ImageLoadListener(PlaylistCursorAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void onImageSet(NetworkImageView view, Bitmap bitmap) {
		View parent = (View) view.getParent();
		View indicator = ViewCache.findCachedView(parent, R.id.loading_indicator);
		if (bitmap == null) {
			indicator.setVisibility(View.VISIBLE);
		} else {
			indicator.setVisibility(View.GONE);
		}
	}
}
