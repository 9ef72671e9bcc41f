/*
 * Binds playlist member rows into drag-sortable, checkable list items, and switches them between a
 * normal mode and a selection mode. The cursor must carry the member _id, video_cache_id and the
 * video_cache_* aliases produced by the provider's member join. Each bind passes these values to
 * PlaylistItemViewBinder. It then tags the row with a PlaylistMemberInfo holding both ids, and
 * tags the menu button too when a listener is set.
 */
package app.playlist.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import app.playlist.download.PlaylistItemViewBinder;

import com.android.volley.toolbox.ImageLoader;
import com.mobeta.android.dslv.DragSortCursorAdapter;

import common.widget.ViewCache;

import info.slice82cut.soediv.R;

public class PlaylistVideoAdapter extends DragSortCursorAdapter
{
	private View.OnClickListener onMenuClickListener;

	private boolean selectionMode;

	private LayoutInflater inflater;

	private ImageLoader imageLoader;

	public PlaylistVideoAdapter(Context context, Cursor cursor, ImageLoader imageLoader)
	{
		super(context, cursor, true);
		this.inflater = LayoutInflater.from(context);
		this.imageLoader = imageLoader;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent)
	{
		// Each row is wrapped in MatchWidthLayout, so it spans the list and uses R.id.checkbox as
		// its checkable part.
		return new MatchWidthLayout(context, R.layout.playlist__element_playlist_video_item, R.id.checkbox);
	}

	public void setOnMenuClickListener(View.OnClickListener listener)
	{
		this.onMenuClickListener = listener;
	}

	@TargetApi(11)
	@Override
	public void bindView(View view, Context context, Cursor cursor)
	{
		long memberId = cursor.getInt(cursor.getColumnIndex("_id"));

		String videoThumbnailUri = cursor.getString(cursor.getColumnIndex("video_cache_thumbnail_uri"));
		String videoName = cursor.getString(cursor.getColumnIndex("video_cache_title"));
		String videoAuthorName = cursor.getString(cursor.getColumnIndex("video_cache_author_name"));
		long videoFileSize = cursor.getInt(cursor.getColumnIndex("video_cache_filesize"));
		int videoHeight = cursor.getInt(cursor.getColumnIndex("video_cache_height"));
		long videoCacheId = cursor.getLong(cursor.getColumnIndex("video_cache_id"));
		int videoDuration = cursor.getInt(cursor.getColumnIndex("video_cache_duration"));

		// A non-positive size or duration is passed to the binder as -1. In selection mode the
		// checkbox and drag handle are shown and the menu is hidden; the menu is also hidden
		// whenever no listener is set.
		new PlaylistItemViewBinder()
			.setThumbnailUrl(videoThumbnailUri)
			.setTitle(videoName)
			.setAuthor(videoAuthorName)
			.setCacheSizeBytes(videoFileSize > 0 ? videoFileSize : -1L)
			.setResolution(0, videoHeight)
			.setDuration(videoDuration > 0 ? videoDuration : -1)
			.setPlayOnThumbHidden(false)
			.setMenuHidden(selectionMode || onMenuClickListener == null)
			.setCheckboxHidden(!selectionMode)
			.setDragHidden(!selectionMode)
			.bind(view, imageLoader);

		PlaylistMemberInfo item = new PlaylistMemberInfo();
		item.memberId = memberId;
		item.videoCacheId = videoCacheId;

		// The same object goes on the row and on its menu button, so both click paths read the
		// same member and cache ids.
		view.setTag(R.id.TAG_PLAYLIST_MEMBER_INFO, item);

		Button menu = (Button) ViewCache.findCachedView(view, R.id.button_menu);
		if (menu != null && onMenuClickListener != null)
		{
			menu.setOnClickListener(onMenuClickListener);
			menu.setTag(R.id.TAG_PLAYLIST_MEMBER_INFO, item);
		}
	}

	/**
	 * An unchanged mode returns early. A change calls notifyDataSetChanged so the visible rows
	 * rebind with the new visibility flags.
	 */
	public void setSelectionMode(boolean mode)
	{
		if (this.selectionMode == mode)
			return;
		this.selectionMode = mode;
		notifyDataSetChanged();
	}
}
