/*
 * Implemented by the activity hosting PlayerControllerFragment, which casts its activity to this
 * type to get a PlaybackHost.
 */
package app.playlist.player;

public interface PlaybackHostProvider {

	PlaybackHost getPlaybackHost(PlayerControllerFragment playerControllerFragment);
}
