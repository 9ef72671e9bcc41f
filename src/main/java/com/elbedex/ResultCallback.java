/*
 * Receives a movie list result.
 */
package com.elbedex;

interface ResultCallback {
	public void onResult(MovieList result);
}
