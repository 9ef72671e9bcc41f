/*
 * Gives PlaylistFragment the playlist to list and the controller that plays it. NONE returns null
 * for both and stands in when no host exists.
 */
package app.playlist.player;

import com.c.a.player.PlaylistController;

public interface PlaylistHost {
	CursorPlaylist getPlaylist();
	PlaylistController getPlaybackController();
	
	PlaylistHost NONE = new PlaylistHost() {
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
