/*
 * Feeds the items of a CursorPlaylist to a ListView. getView looks up the MediaItem at a position,
 * reuses the recycled row or creates a new one, then binds its title, thumbnail, duration and file
 * size. setPlaylist swaps the playlist and tells the list whether its data changed or became
 * invalid. A null playlist counts as empty for getCount and getItem, but getView and getItemId
 * still need one.
 */
package app.playlist.player;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.playlist.download.ThumbnailLoader;
import app.playlist.format.DurationFormat;
import app.playlist.format.SizeFormat;
import app.playlist.widget.CustomNetworkImageView;
import app.playlist.widget.MatchWidthLayout;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import common.widget.ViewCache;

import info.slice82cut.soediv.R;

/**
 * 動画アイテムのアダプター ビューをバインドする。
 */
public class MediaListAdapter extends BaseAdapter {
	private CursorPlaylist playlist;
	private Context context;
	private ImageLoader imageLoader;

	public MediaListAdapter(Context context, CursorPlaylist playlist, ImageLoader imageLoader) {
		this.context = context;
		this.playlist = playlist;
		this.imageLoader = imageLoader;
	}

	/**
	 * @return 新しく作成したビュー
	 */
	public View newView(Context context, MediaItem item, ViewGroup parent) {
		// Each row is a MatchWidthLayout built from the item layout; the item is not used here.
		return new MatchWidthLayout(context, R.layout.playlist__element_playing_playlist_video_item,
				R.id.checkbox);
	}

	/**
	 * ビューに値を変更する。
	 */
	public void bindView(View view, final Context context, final MediaItem item) {
		((TextView)ViewCache.findCachedView(view, R.id.text_title)).setText(item.getTitle());

		// The thumbnail view may be missing from the layout, but the duration and size views are
		// used without a null check, so the row layout must contain them.
		final NetworkImageView thumbnailView = (NetworkImageView)ViewCache.findCachedView(view,
				R.id.image_thumbnail);
		if (thumbnailView != null) {
			ThumbnailLoader.loadThumbnail(imageLoader, thumbnailView, item.getThumbnailUri());
		}

		final TextView durationView = (TextView)ViewCache.findCachedView(view, R.id.text_duration);
		durationView.setText(DurationFormat.formatTime(item.getDuration()));

		// When the thumbnail is the custom image view, it is also given the duration label.
		if (thumbnailView instanceof CustomNetworkImageView) {
			((CustomNetworkImageView)thumbnailView).setTextView(durationView);
		}

		final TextView fileSizeView = (TextView)ViewCache.findCachedView(view, R.id.text_filesize);
		fileSizeView.setText(SizeFormat.formatSize(item.getFileSize()));
	}

	public void setPlaylist(CursorPlaylist newPlaylist) {
		// Passing the same instance does nothing, so no refresh is triggered.
		if (playlist != newPlaylist) {
			playlist = newPlaylist;
			// A null playlist invalidates the list because it no longer has data; a new playlist
			// reports a change so rows are rebuilt from it.
			if (playlist == null) {
				this.notifyDataSetInvalidated();
			} else {
				notifyDataSetChanged();
			}
		}
	}

	@Override
	public int getCount() {
		return playlist == null ? 0 : playlist.size();
	}

	@Override
	public Object getItem(int position) {
		return playlist == null ? null : playlist.getSource(position);
	}

	@Override
	public long getItemId(int position) {
		// Unlike getCount and getItem, this has no null-playlist check; a position the cursor
		// cannot reach gives id 0.
		MediaItem item = (MediaItem)playlist.getSource(position);
		return item == null ? 0 : item.getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// getCount is 0 for a null playlist, so getting here without a playlist, or for a position
		// the cursor can no longer reach, throws IllegalStateException.
		if (playlist == null) {
			throw new IllegalStateException("playlist is null");
		}
		MediaItem item = (MediaItem)playlist.getSource(position);
		if (item == null) {
			throw new IllegalStateException("no media for positon " + position);
		}
		// A recycled row is reused as it is and rebound below.
		View view = convertView != null ? convertView : newView(context, item, parent);
		bindView(view, context, item);
		return view;
	}
}
