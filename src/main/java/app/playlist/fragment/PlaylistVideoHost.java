/*
 * Implemented by the activity hosting PlaylistVideoFragment to supply the video-play callback.
 */
package app.playlist.fragment;

public interface PlaylistVideoHost {

	public PlaylistVideoCallback getVideoCallback();

}
