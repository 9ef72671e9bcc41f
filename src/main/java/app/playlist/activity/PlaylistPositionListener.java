package app.playlist.activity;

import app.playlist.fragment.PlaylistVideoCallback;

class PlaylistPositionListener implements PlaylistVideoCallback {
	final PlaylistActivity activity;
	
	PlaylistPositionListener(PlaylistActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void playVideo(long playlistId, int position) {
		VideoPlayActivity.startPlayback(activity, playlistId, position);
	}

}
