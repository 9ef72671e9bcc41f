/*
 * Opens the tapped playlist's videos, either as a fragment swapped into the current screen or as a
 * separate activity, depending on the fragment's useFragment argument.
 */
package app.playlist.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;

import app.playlist.activity.PlaylistVideoActivity;

import info.slice82cut.soediv.R;

class PlaylistItemClickListener implements AdapterView.OnItemClickListener {

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		Adapter adapter = parent.getAdapter();
		boolean isHeader;
		// With header views, positions count the headers first; with one header, position 0 is the
		// header and is ignored, and position 1 is the first playlist.
		if (adapter instanceof HeaderViewListAdapter) {
			int headerCount = ((HeaderViewListAdapter) adapter).getHeadersCount();
			isHeader = (position - headerCount) < 0;
			if (isHeader) {
				return;
			}
		}

		// Show the playlist videos.
		String playlistName = (String) view.getTag(R.id.TAG_PLAYLIST_NAME);
		boolean useFragment = fragment.getArguments().getBoolean("useFragment", false);

		if (useFragment) {
			PlaylistVideoFragment videoFragment = PlaylistVideoFragment.newInstance(id, playlistName);
			fragment.getFragmentManager().beginTransaction().addToBackStack(null).replace(R.id.fragment, videoFragment).commit();

		} else {
			// The caller's EXTRA_FROM_ACTIVITY value is passed on, and request code 1 matches the
			// case that PlaylistFragment.onActivityResult absorbs.
			String fromActivity = fragment.getArguments().getString("EXTRA_FROM_ACTIVITY");
			Intent intent = PlaylistVideoActivity.createIntent(fragment.getActivity(), id, playlistName);
			intent.putExtra("EXTRA_FROM_ACTIVITY", fromActivity);
			fragment.startActivityForResult(intent, 1);
		}
	}

	final PlaylistFragment fragment;

	PlaylistItemClickListener(PlaylistFragment fragment) {
		this.fragment = fragment;
	}

}
