/*
 * Adapts a cursor of video media rows into playlist-style list items. Each bind reads one row
 * through MediaCursorMapper, using column indices cached in a CursorHolder that is rebuilt
 * whenever a different cursor arrives, and feeds the values to PlaylistItemViewBinder. A single
 * checked flag switches every row between play mode and checkbox mode, and checkbox changes are
 * forwarded to one optional outside listener.
 */
package com.cyvotor.ui;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.widget.CursorAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import app.playlist.download.PlaylistItemViewBinder;
import app.playlist.widget.MatchWidthLayout;

import info.slice82cut.soediv.R;

public class VideoListAdapter extends CursorAdapter {

    private com.android.volley.toolbox.ImageLoader imageLoader;

    /**
     * Receives every row's checkbox change; when null, changes are dropped.
     */
    CompoundButton.OnCheckedChangeListener checkedListener;

    /**
     * Column indices for the cursor last bound, compared by reference against the cursor given to
     * bindView.
     */
    private CursorHolder cursorHolder;

    /**
     * Adapter-wide selection mode: true shows checkboxes and hides play-on-thumb for all rows.
     */
    private boolean checked;

    public VideoListAdapter(Context context, Cursor c, com.android.volley.toolbox.ImageLoader imageLoader, VideoPlaylistProvider playlistProvider) {
        // The true flag asks CursorAdapter to requery automatically when content changes.
        super(context, c, true);
        this.imageLoader = imageLoader;
    }

    private CursorHolder createHolder(Cursor cursor) {
        CursorHolder holder = new CursorHolder();
        holder.cursor = cursor;
        MediaCursorMapper.bindColumns(holder, cursor);
        return holder;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View v = new MatchWidthLayout(context, R.layout.playlist__element_playlist_video_item, R.id.checkbox);
        return v;
    }

    @Override
    public void bindView(View view, Context context, final Cursor cursor) {
        // Indices are rebuilt only when the cursor object changes, for example after a swap, so
        // column lookups are not repeated for every row.
        if (cursorHolder == null || cursorHolder.cursor != cursor) {
            cursorHolder = createHolder(cursor);
        }

        MediaEntry item = MediaCursorMapper.readItem(cursor, cursorHolder);

        // thumbnail uri of the video file, if there is one
        String thumbnailUrl = item.file != null
                ? Uri.parse("x-thumbnail://localhost.video/").buildUpon()
                .path(item.file.getAbsolutePath()).build().toString()
                : null;

        // Non-positive size and duration are passed as -1; duration is divided by 1000, so 125500
        // becomes 125.
        new PlaylistItemViewBinder()
                .setThumbnailUrl(thumbnailUrl)
                .setTitle(item.title)
                .setAuthor(item.artist)
                .setCacheSizeBytes(item.size > 0 ? item.size : -1L)
                .setResolution(item.width, item.height)
                .setDuration((int) (item.duration > 0 ? (item.duration / 1000) : -1L))
                .setPlayOnThumbHidden(checked)
                .setMenuHidden(true)
                .setCheckboxHidden(!checked)
                .setDragHidden(true)
                .bind(view, imageLoader);

        // bind checkbox
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox);
        if (checkBox != null) {
            // A listener is set on each bind because recycled views keep the previous row's
            // listener; it reads checkedListener at click time, so later setCheckedListener calls
            // still apply.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (checkedListener != null) {
                        checkedListener.onCheckedChanged(buttonView, isChecked);
                    }
                }
            });
        }
    }

    public void setCheckedListener(CompoundButton.OnCheckedChangeListener l) {
        checkedListener = l;
    }

    public void setChecked(boolean checked) {
        // Only a real change calls notifyDataSetChanged, which rebinds visible rows with the new
        // checkbox visibility.
        if (this.checked != checked) {
            this.checked = checked;
            notifyDataSetChanged();
        }
    }

    public boolean isChecked() {
        return checked;
    }
}
