package app.playlist.fragment;

import android.view.View;
import android.widget.AdapterView;

class PlaylistVideoItemClickListener implements AdapterView.OnItemClickListener {

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		PlaylistVideoFragment.access$2600(fragment, position);
	}

	final PlaylistVideoFragment fragment;

	PlaylistVideoItemClickListener(PlaylistVideoFragment fragment) {
		this.fragment = fragment;
	}

}
