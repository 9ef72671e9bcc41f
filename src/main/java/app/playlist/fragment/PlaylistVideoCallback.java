/*
 * Plays the video at a position within a playlist; obtained from PlaylistVideoHost.
 */
package app.playlist.fragment;

public interface PlaylistVideoCallback {

	public void playVideo(long playlistId, int position);

}
