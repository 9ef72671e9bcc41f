/*
 * Builds a list controller for a given fragment.
 */
package com.elbedex;

public interface ControllerFactory {
	public MovieListController createController(MovieListFragment fragment);
}
