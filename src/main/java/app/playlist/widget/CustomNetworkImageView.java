/*
 * Extends Volley's NetworkImageView with two hooks. Each setImageDrawable recomputes a bottom
 * margin for an attached TextView inside a RelativeLayout, and each setImageBitmap reports the
 * bitmap to an optional listener. The margin is half the empty vertical space left when the image
 * is scaled to fit the view with its aspect ratio kept.
 */
package app.playlist.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.widget.ImageSetListener;

import com.android.volley.toolbox.NetworkImageView;

/**
 * 表示中の画像の下端に合わせてTextViewの下マージンを自動調整するImageView.
 */
public class CustomNetworkImageView extends NetworkImageView {

    private static final String TAG = CustomNetworkImageView.class.getSimpleName();

    private TextView textView;

    private ImageSetListener imageSetListener;

    public CustomNetworkImageView(Context context) {
        super(context);
    }

    public CustomNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomNetworkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * For example, a 400x300 view showing an 800x400 image gives scale min(0.5, 0.75) = 0.5, a
     * scaled height of 200, and a margin of (300-200)/2 = 50. Before layout the view's size is 0,
     * so the scaled height is 0 and the margin falls back to 0.
     */
    private void updateTextMargin(Drawable drawable) {
        if (textView == null || drawable == null) {
            return;
        }
        ViewGroup.LayoutParams params = textView.getLayoutParams();
        if (params == null)
            return;
        if (!(params instanceof RelativeLayout.LayoutParams))
            return;
        int scaleHeight = getScaledHeight(drawable);
        int marginBottom = (scaleHeight > 0 ? (getHeight() - scaleHeight) / 2 : 0);

        RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) params;
        // A layout pass is requested only when the margin changes, so setting images that need the
        // same margin adds no extra passes.
        if (relativeLayoutParams.bottomMargin == marginBottom)
            return;
        relativeLayoutParams.bottomMargin = marginBottom;
        textView.getParent().requestLayout();
    }

    /**
     * Scales by the smaller of the width and height ratios, so the image fits inside the view in
     * both dimensions.
     */
    private int getScaledHeight(Drawable drawable) {
        int width = getWidth();
        int height = getHeight();

        float widthMargin = (float) width / drawable.getIntrinsicWidth();
        float heightMargin = (float) height / drawable.getIntrinsicHeight();
        float scale = Math.min(widthMargin, heightMargin);
        return (int) (drawable.getIntrinsicHeight() * scale);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        updateTextMargin(drawable);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // The listener is called after the superclass has stored the bitmap, and receives it
        // exactly as passed in, null included.
        super.setImageBitmap(bitmap);
        if (imageSetListener != null) {
            imageSetListener.onImageSet(this, bitmap);
        }
    }

    public void setOnImageSetListener(ImageSetListener listener) {
        this.imageSetListener = listener;
    }

    /**
     * 下マージンを調整するTextViewを設定
     *
     * @param textView
     *            下マージンを調整するTextView
     */
    public void setTextView(TextView textView) {
        this.textView = textView;
    }

}
