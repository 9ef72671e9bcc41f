// Stand-in for the AppC SDK's image helpers (not served by any registry): loads an image from a URL, hands
// plain solid squares for the SDK's built-in artwork, scales bitmaps, makes fade animations and parses colours.
package jp.co.galvetia.appc.sdk.android.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.animation.AlphaAnimation;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public final class AppImages {
	private AppImages() {
	}

	public static Bitmap getBitmap(String url, boolean cache, Context context) throws IOException {
		InputStream in = new URL(url).openStream();
		try {
			return BitmapFactory.decodeStream(in);
		} finally {
			in.close();
		}
	}

	/** The SDK's built-in artwork by number (23 banner background, 24 close, 25 close background): solid squares here;
	 *  the backgrounds are tinted with the skin colour, the close mark stays light grey. */
	public static Bitmap getBitmap(int imageNo, boolean cache, Context context) {
		Bitmap bitmap = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(imageNo == 24 ? Color.LTGRAY : Color.WHITE);
		return bitmap;
	}

	public static Bitmap resizeBitmapToSpecifiedSizeDrawable(Bitmap bitmap, int width, int height, int radius) {
		return bitmap == null ? null : Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	public static AlphaAnimation getAnimation(float from, float to, int durationMillis) {
		AlphaAnimation animation = new AlphaAnimation(from, to);
		animation.setDuration(durationMillis);
		return animation;
	}

	public static int parseColor(String color, String defaultColor) {
		try {
			return Color.parseColor(color);
		} catch (RuntimeException e) {
			return Color.parseColor(defaultColor);
		}
	}
}
