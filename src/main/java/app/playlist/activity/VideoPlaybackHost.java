package app.playlist.activity;

import app.playlist.player.CursorPlaylist;
import app.playlist.player.PlaybackHost;

import com.c.a.player.PlaylistController;

class VideoPlaybackHost implements PlaybackHost {
	final VideoPlayActivity activity;

	VideoPlaybackHost(VideoPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void stop() {
		activity.finish();
	}

	@Override
	public PlaylistController getPlaybackController() {
		return activity.player;
	}

	@Override
	public void toggleFullscreen() {
		activity.enterFullscreen();
	}

	@Override
	public CursorPlaylist getPlaylist() {
		return activity.playlist;
	}

}
