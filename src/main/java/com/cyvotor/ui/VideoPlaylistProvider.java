/*
 * Turns MediaStore video rows into playlist entries and stores them. createLoader queries external
 * video media sorted by title with the shared projection; toEntry maps the current cursor row into
 * a DownloadRecord wrapped in a PlaylistEntryImpl; addToPlaylist saves that record on a background
 * executor and, once its id is known, links it to a playlist and notifies the caller. Column
 * indices are cached per cursor, so one provider serves one cursor at a time.
 */
package com.cyvotor.ui;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.MediaStore.Video.Media;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import app.playlist.download.DownloadRecord;
import app.playlist.download.DownloadRecorder;
import app.playlist.download.InsertCallback;
import app.playlist.download.PlaylistManager;

import com.downloader.TaskExecutor;

/**
 * Reads videos from the media store {@link MediaStore} and adds them to playlists.
 */
public class VideoPlaylistProvider {

    /**
     * Used by addToPlaylist for saving and playlist linking; createLoader takes its own context
     * argument instead.
     */
    Context context;

    private VideoPlaylistProvider() {
        // no ctor.
    }

    public VideoPlaylistProvider(Context context) {
        this.context = context;
    }

    /**
     * Cached column indices for the cursor last seen by toEntry, rebuilt when a different cursor
     * is passed.
     */
    private VideoCursorHolder holder;

    private VideoCursorHolder createHolder(Cursor cursor) {
        VideoCursorHolder holder = new VideoCursorHolder();
        holder.cursor = cursor;
        MediaCursorMapper.bindColumns(holder, cursor);
        return holder;
    }

    public Loader<Cursor> createLoader(Context context) {
        Uri contentURI = Media.EXTERNAL_CONTENT_URI;
        String[] projection = getProjection();
        String order = Media.TITLE;
        // A null selection returns every external video, with no filter.
        String selection = null;
        String[] selectionArgs = null;
        Loader<Cursor> loader = new CursorLoader(
                context, contentURI, projection, selection, selectionArgs,
                order);
        return loader;
    }

    public PlaylistEntry toEntry(Cursor cursor) {
        if (holder == null || holder.cursor != cursor) {
            holder = createHolder(cursor);
        }

        MediaEntry item = MediaCursorMapper.readItem(cursor, holder);

        // Duration is divided by 1000 and cast to int, so 90500 becomes 90.
        DownloadRecord record = DownloadRecorder
                .getInstance()
                .createRecord(item.file, item.mimeType)
                .setFileSize(item.size)
                .setTitle(item.title)
                .setAuthorName(item.artist)
                .setDimensions(item.width, item.height)
                .setDuration((int) (item.duration / 1000L))
                .setCreated(item.dateAdded)
                .setUpdated(item.dateModified);
        // Without a file path the record points at the media content uri instead.
        if (item.file == null) {
            record.setDestinationUri(item.uri);
        }

        PlaylistEntryImpl entry = new PlaylistEntryImpl();
        entry.record = record;
        return entry;
    }

    public void addToPlaylist(final long playlistId, PlaylistEntry playlistEntry, final ItemAddedListener listener) {
        // Ids of zero or below are rejected before any work starts.
        if (playlistId <= 0) {
            throw new IllegalArgumentException("playlistId must be >0");
        }

        // The cast requires entries produced by toEntry; any other PlaylistEntry implementation
        // throws ClassCastException.
        final PlaylistEntryImpl entry = (PlaylistEntryImpl) playlistEntry;
        entry.record.saveAsync(context,
                TaskExecutor.getInstance().getExecutor(),
                new InsertCallback() {
                    @Override
                    public void onRecordInserted(long recordId) {
                        // Runs only after the insert yields an id, because the playlist link needs
                        // it; the listener is called next and must not be null.
                        PlaylistManager.addVideosToPlaylist(context, playlistId, new long[]{recordId});

                        listener.onItemAdded(recordId);
                    }
                });
    }

    /**
     * Columns read by MediaCursorMapper; getProjection returns this same array instance, so
     * callers must not modify it.
     */
    private static String[] PROJECTION = new String[]{
            Media._ID,
            Media.DATA,
            Media.MIME_TYPE,
            Media.TITLE,
            Media.ARTIST,
            Media.DURATION,
            Media.SIZE,
            Media.RESOLUTION,
            Media.DATE_ADDED,
            Media.DATE_MODIFIED

    };

    public String[] getProjection() {
        return PROJECTION;
    }

}
