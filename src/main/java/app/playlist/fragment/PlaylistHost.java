/*
 * Implemented by the activity hosting PlaylistFragment to supply its playlist player.
 */
package app.playlist.fragment;

public interface PlaylistHost {

	public PlaylistPlayer getPlayer();

}
