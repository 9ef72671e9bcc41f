package com.elbedex;

import java.util.List;

class MovieList {
	List<MovieEntry> featured;
	List<MovieEntry> newMovies;
	List<MovieEntry> ads;
	base.api.model.ResponseData response;
}
