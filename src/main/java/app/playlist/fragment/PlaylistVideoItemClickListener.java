/*
 * Plays the tapped video by passing its list position to the fragment; this listener is detached
 * while multi-select is active.
 */
package app.playlist.fragment;

import android.view.View;
import android.widget.AdapterView;

class PlaylistVideoItemClickListener implements AdapterView.OnItemClickListener {

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		fragment.playVideoAt(position);
	}

	final PlaylistVideoFragment fragment;

	PlaylistVideoItemClickListener(PlaylistVideoFragment fragment) {
		this.fragment = fragment;
	}

}
