/*
 * Supplies the URL that the movie list is loaded from.
 */
package com.elbedex;

public interface UrlProvider {
	public String getUrl();
}
