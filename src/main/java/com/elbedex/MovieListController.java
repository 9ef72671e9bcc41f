/*
 * Supplies the loader and image loader, and opens or refreshes movies.
 */
package com.elbedex;

public interface MovieListController {
	public MovieListLoader getLoader();

	public void openMovie(String id);

	public com.android.volley.toolbox.ImageLoader getImageLoader();

	public void refresh();
}
