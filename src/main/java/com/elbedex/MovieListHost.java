/*
 * Interface for what a movie list fragment needs from its host activity.
 */
package com.elbedex;

import com.android.volley.toolbox.ImageLoader;

public interface MovieListHost {
	public ImageLoader getImageLoader();
	public void openUrl(String url);
	public MovieListLoader getDataSource();
}
