/*
 * Interface for a factory that builds the movie list host and controller for a navigator.
 */
package com.elbedex;

import com.app.download.TopNavigator;

public interface CallbacksFactory {
	MovieListHost createMovieCallbacks(TopNavigator context);
	MovieListController createController(TopNavigator context);
}
