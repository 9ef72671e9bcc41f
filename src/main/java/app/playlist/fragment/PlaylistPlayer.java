/*
 * Plays a whole playlist by its id; PlaylistFragment reaches it through its host.
 */
package app.playlist.fragment;

public interface PlaylistPlayer {

	public void play(long playlistId);

}
