/*
 * Lets the player controller reach its host: fullscreen and stop actions, the playback controller,
 * and the playlist being shown. NONE is a do-nothing host whose getters return null, used when no
 * real host is available.
 */
package app.playlist.player;

import com.c.a.player.PlaylistController;

/**
 * プレーヤーの処理を行う
 * 
 */
public interface PlaybackHost {

	void toggleFullscreen();

	void stop();

	PlaylistController getPlaybackController();

	CursorPlaylist getPlaylist();

	PlaybackHost NONE = new PlaybackHost() {
		@Override
		public void toggleFullscreen() {
		}

		@Override
		public void stop() {
		}

		@Override
		public PlaylistController getPlaybackController() {
			return null;
		}

		@Override
		public CursorPlaylist getPlaylist() {
			return null;
		}
	};
}
