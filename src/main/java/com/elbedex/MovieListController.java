package com.elbedex;

public interface MovieListController {
	public MovieListLoader getLoader();

	public void openMovie(String id);

	public com.android.volley.toolbox.l getImageLoader();

	public void refresh();
}
