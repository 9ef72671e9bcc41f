package app.playlist.activity;

import app.playlist.fragment.PlaylistPlayer;

class PlaylistItemListener implements PlaylistPlayer {
	final PlaylistActivity activity;
	
	PlaylistItemListener(PlaylistActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void play(long playlistId) {
		VideoPlayActivity.startPlayback(activity, playlistId, 0);
	}

}
