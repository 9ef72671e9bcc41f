/*
 * Lifecycle contract for one playback session: start it, ask whether seeking works, and stop it.
 */
package com.valrerex.app.video;

public interface PlaybackSession {

	void start();

	boolean isSeekable();

	void stop();
}
