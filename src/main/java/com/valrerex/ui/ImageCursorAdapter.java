/*
 * Binds rows of an image cursor to ImageCellView rows. Each bind reads the row into an ImageInfo,
 * tags the view with it, and starts a thumbnail load through the shared ImageLoader. A single
 * listener shows or hides each row's loading indicator when that row's thumbnail bitmap is set or
 * cleared.
 */
package com.valrerex.ui;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.support.v4.widget.CursorAdapter;
import android.view.View;
import android.view.ViewGroup;

import app.playlist.download.ThumbnailLoader;
import app.playlist.widget.CustomNetworkImageView;
import app.widget.ImageSetListener;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import common.widget.ViewCache;

import info.slice82cut.soediv.R;

class ImageCursorAdapter extends CursorAdapter {

    private ImageLoader imageLoader;

    public ImageCursorAdapter(Context context, ImageLoader imageLoader) {
        // Starts with no cursor; one is handed in later through changeCursor or swapCursor. The
        // true flag turns on auto-requery.
        super(context, null, true);

        this.imageLoader = imageLoader;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        return new ImageCellView(context);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // A fresh ImageInfo is built on every bind because recycled views are rebound to other
        // rows. The tag lets later code read the row's data from the view without going back to
        // the cursor.
        ImageInfo info = new ImageInfo();
        info.readCursor(cursor);

        view.setTag(R.id.tag_image_info, info);

        CustomNetworkImageView thumbNail = ViewCache.findCachedView(view, R.id.imageView);
        thumbNail.setOnImageSetListener(imageSetListener);
        ThumbnailLoader.loadThumbnail(imageLoader, thumbNail, info.path);
    }

    // Keeps the loading indicator visible until a bitmap has been set
    private ImageSetListener imageSetListener = new ImageSetListener() {
        @Override
        public void onImageSet(NetworkImageView thumbNail, Bitmap bitmap) {
            // One listener serves every row. It finds the indicator through the thumbnail's own
            // parent, so the indicator always belongs to the same row.
            View parent = (View) thumbNail.getParent();
            View loading = ViewCache.findCachedView(parent, R.id.loading_indicator);
            if (bitmap == null) loading.setVisibility(View.VISIBLE);
            else loading.setVisibility(View.GONE);
        }
    };
}
