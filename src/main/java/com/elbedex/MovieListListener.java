/*
 * Receives a loaded movie list, or null when loading failed.
 */
package com.elbedex;

public interface MovieListListener {
	public void onLoaded(MovieList result);
}
