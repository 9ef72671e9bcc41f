package app.playlist.activity;

import app.playlist.player.CursorPlaylist;
import app.playlist.player.PlaylistHost;

import com.c.a.player.PlaylistController;

class VideoPlaylistHost implements PlaylistHost {
	final VideoPlayActivity activity;

	VideoPlaylistHost(VideoPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public PlaylistController getPlaybackController() {
		return activity.player;
	}

	@Override
	public CursorPlaylist getPlaylist() {
		return activity.playlist;
	}
}
