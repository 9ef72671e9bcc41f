/*
 * Interface for handing a movie list fragment the host it reads its loader and image loader from.
 */
package com.elbedex;

public interface HostProvider {
	MovieListHost createCallbacks(SegmentedMovieListFragment context);
}
