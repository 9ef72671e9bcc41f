/*
 * Shows a thumbnail URI in a Volley NetworkImageView, or clears the view when there is none.
 */
package app.playlist.download;

import android.text.TextUtils;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

/**
 * 動画のサムネイル画像をイメージビューにセットする。
 */
public class ThumbnailLoader {

    /** イメージビューのビットマップをクリアする。 */
    private static void clearImage(NetworkImageView img) {
        img.setImageBitmap(null);
    }

    /**
     * サムネイル画像をイメージビューにセットする。
     *
     * @param loader 画像取得のためのローダー
     */
    public static void loadThumbnail(ImageLoader loader, NetworkImageView thumbnailImage, String thumbnailUri) {
        // A null or empty URI clears the bitmap, so an image shown earlier is not left in place.
        if (TextUtils.isEmpty(thumbnailUri)) {
            clearImage(thumbnailImage);
        } else {
            thumbnailImage.setImageUrl(thumbnailUri, loader);
        }
    }
}
