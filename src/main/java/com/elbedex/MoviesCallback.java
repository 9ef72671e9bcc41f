/*
 * Receives movies fetched by the fragment; null on failure.
 */
package com.elbedex;

interface MoviesCallback {
	public void onMoviesLoaded(MovieList result);
}
