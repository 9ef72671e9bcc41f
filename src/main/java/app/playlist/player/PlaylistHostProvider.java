/*
 * Implemented by the activity hosting PlaylistFragment, which casts its activity to this type to
 * get a PlaylistHost.
 */
package app.playlist.player;

public interface PlaylistHostProvider {

	public PlaylistHost getPlaylistHost(PlaylistFragment playlistFragment);
}
