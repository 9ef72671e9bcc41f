/*
 * Holds artwork decoded from the current media file and shows it, or a default bitmap, in an
 * ImageView. The callback returned by getCallback hides and clears the artwork on onStart. On
 * onSourceSet it reads the embedded picture of a file URI with MediaMetadataRetriever and marks
 * the artwork visible. Each event is then passed on to the listeners added with addListener.
 * bindView reads this shared singleton state, so it shows whatever the last event left.
 */
package app.playlist.player;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import com.c.a.player.DataSource;
import com.c.a.player.PlaybackListener;

import java.util.HashSet;
import java.util.Set;

/**
 * 再生中のファイルに埋め込まれたアートワークを読み込み、ImageViewに表示する。
 */
public class ArtworkLoader {
	/**
	 * Single shared instance, created when the class loads; all callers read and change the same
	 * artwork and visibility.
	 */
	private static ArtworkLoader instance = new ArtworkLoader();

	public static ArtworkLoader getInstance() {
		return instance;
	}

	private Bitmap artwork;
	private Bitmap defaultBitmap;

	private boolean visible;

	/**
	 * Listeners get each playback event after the artwork has been updated; as a HashSet it
	 * ignores a listener that is added twice.
	 */
	Set<PlaybackListener> listeners = new HashSet<PlaybackListener>();
	private void setArtwork(Bitmap liveArtwork) {
		artwork = liveArtwork;
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	final void loadArtwork(boolean visible, Uri fileUri) {
		this.visible = visible;
		// Clears the previous artwork first, so a null URI, a non-file scheme, an older platform
		// or a read failure all leave no artwork, and bindView then falls back to the default
		// bitmap.
		decodeArtwork(null);
		if (fileUri != null) {
			final String scheme = fileUri.getScheme();
			// Only local file URIs are read, because setDataSource is given the file path;
			// MediaMetadataRetriever is available from API 10 (GINGERBREAD_MR1).
			if ("file".equals(scheme) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
				final MediaMetadataRetriever mediaMetadata = new MediaMetadataRetriever();
				try {
					mediaMetadata.setDataSource(fileUri.getPath());
					// getEmbeddedPicture returns null when the file has no picture, and
					// decodeArtwork turns that into no artwork.
					decodeArtwork(mediaMetadata.getEmbeddedPicture());
				} catch (RuntimeException e) {
					// unreadable file: the default artwork stays
				}
			}
		}
	}

	private void decodeArtwork(byte[] imageData) {
		if (imageData == null) {
			setArtwork(null);
		} else {
			// decodeByteArray returns null for bytes it cannot decode, so the default bitmap is
			// shown in that case too.
			setArtwork(BitmapFactory.decodeByteArray(imageData, 0, imageData.length));
		}
	}

	private Bitmap getDisplayedBitmap() {
		return this.artwork != null ? this.artwork : defaultBitmap;
	}

	public void bindView(ImageView artworkView) {
		if (artworkView != null) {
			// When not visible, the view keeps its layout space (INVISIBLE, not GONE) and drops
			// its bitmap.
			if (visible) {
				artworkView.setImageBitmap(getDisplayedBitmap());
				artworkView.setVisibility(View.VISIBLE);
			} else {
				artworkView.setImageBitmap(null);
				artworkView.setVisibility(View.INVISIBLE);
			}
		}
	}

	/** 再生イベントの受取先 アイテムがreadyになったら、ファイルをロードする。 */
	private PlaybackListener callback = new PlaybackListener() {
		@Override
		public void onStart() {
			// A new playback start hides the artwork until a source is set.
			loadArtwork(false, null);
			for (PlaybackListener it : listeners) {
				it.onStart();
			}
		}

		@Override
		public void onSourceSet(DataSource source) {
			loadArtwork(true, source.getUri());
			for (PlaybackListener it : listeners) {
				it.onSourceSet(source);
			}
		}
	};

	public PlaybackListener getCallback() {
		return callback;
	}

	public void addListener(PlaybackListener it) {
		listeners.add(it);
	}

	public void removeListener(PlaybackListener it) {
		listeners.remove(it);
	}
}
