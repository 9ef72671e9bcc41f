/*
 * Holds the movie sections of a loaded list.
 */
package com.elbedex;

import java.util.List;

class MovieList {
	List<MovieEntry> featured;
	List<MovieEntry> newMovies;
	List<MovieEntry> popular;
	base.api.model.ResponseData updated;
}
