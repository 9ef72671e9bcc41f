/*
 * Queries the members of one playlist, ordered by play_order, and feeds the cursor into
 * PlaylistVideoFragment's adapter.
 */
package app.playlist.fragment;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import app.playlist.provider.PlaylistMemberContract;
import app.playlist.provider.VideoCacheContentProvider;

class PlaylistVideoLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		Uri uri = VideoCacheContentProvider.withAuthority(fragment.getActivity(), PlaylistMemberContract.contentUri);
		// The id is bound as a selection argument rather than written into the where clause; it
		// comes from the platlistId key that the fragment put into the loader args.
		String where = "playlist_id = ?";
		String playlistId = String.valueOf(args.getLong("platlistId"));
		String[] selectionArgs = { playlistId };
		String orderBy = "play_order";
		return new CursorLoader(fragment.getActivity(), uri, null, where, selectionArgs, orderBy);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// The view and its adapter may not exist at reset, hence the null check before the cursor
		// is dropped.
		if (fragment.adapter != null) {
			fragment.adapter.swapCursor(null);
		}
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		fragment.adapter.changeCursor(data);
		fragment.getActivity().setProgressBarIndeterminateVisibility(false);
	}

	final PlaylistVideoFragment fragment;

	PlaylistVideoLoaderCallbacks(PlaylistVideoFragment fragment) {
		this.fragment = fragment;
	}

}
