package app.widget;

import android.graphics.Bitmap;

import com.android.volley.toolbox.NetworkImageView;

/**
 * Told each time a network image view's bitmap changes: null while it loads, then the bitmap.
 */
public interface ImageSetListener {

    void onImageSet(NetworkImageView view, Bitmap bitmap);
}
