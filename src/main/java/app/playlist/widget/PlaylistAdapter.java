/*
 * Binds rows of a playlists cursor (_id, name, video_count, thumbnail_uri) into list items
 * inflated from one layout, finding child views through ViewCache. Each row view carries the
 * playlist name as a tag. Its menu button carries the playlist id, so the single shared menu
 * listener can tell which playlist was tapped.
 */
package app.playlist.widget;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.playlist.download.ThumbnailLoader;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import common.widget.ViewCache;

import info.slice82cut.soediv.R;

public class PlaylistAdapter extends CursorAdapter
{
    private static final String TAG = PlaylistAdapter.class.getSimpleName();

    private ImageLoader imageLoader;

    private View.OnClickListener onMenuClickListener;

    public PlaylistAdapter(Context context, Cursor c, ImageLoader imageLoader)
    {
        // The true flag asks CursorAdapter to requery automatically when the cursor's content
        // changes.
        super(context, c, true);
        this.imageLoader = imageLoader;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup viewGroup)
    {
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is false because the list attaches the returned row itself.
        View view = inflater.inflate(
                R.layout.playlist__element_playlist_item, viewGroup, false);
        return view;
    }

    public void setOnMenuClickListener(View.OnClickListener l)
    {
        this.onMenuClickListener = l;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor)
    {
        // getColumnIndex returns -1 for a missing column, so the cursor must supply all four
        // columns by these names.
        long id = cursor.getLong(cursor.getColumnIndex("_id"));
        String thumbnailUri = cursor.getString(cursor.getColumnIndex("thumbnail_uri"));
        String name = cursor.getString(cursor.getColumnIndex("name"));
        int videoCount = cursor.getInt(cursor.getColumnIndex("video_count"));

        view.setTag(R.id.TAG_PLAYLIST_NAME, name);

        NetworkImageView thumbnailImageView = (NetworkImageView) ViewCache
                .findCachedView(view, R.id.image_thumbnail);
        ThumbnailLoader.loadThumbnail(imageLoader, thumbnailImageView, thumbnailUri);

        TextView title = (TextView) ViewCache
                .findCachedView(view, R.id.text_title);
        title.setText(name);

        TextView videoCountText = (TextView) ViewCache
                .findCachedView(view, R.id.text_video_count);
        videoCountText.setText(mContext
                .getString(R.string.playlist__video_count, videoCount));

        // The tag and listener are reset on every bind because a recycled row may now show a
        // different playlist; the listener may be null until setOnMenuClickListener is called.
        Button menu = (Button) ViewCache
                .findCachedView(view, R.id.button_menu);
        menu.setTag(R.id.TAG_PLAYLIST_ID, id);
        menu.setOnClickListener(onMenuClickListener);
    }
}
