/*
 * One row of the movie list holding either an ad or a movie; exactly one of them is non-null,
 * matching type.
 */
package com.elbedex;

class ListItem {
	public final ItemType type;
	public final MovieEntry movie;
	public final AdInfo ad;
	
	public ListItem(AdInfo ad) {
		this.type = ItemType.Ad;
		this.ad = ad;
		this.movie = null;
	}
	
	public ListItem(MovieEntry me) {
		this.type = ItemType.Movie;
		this.ad = null;
		this.movie = me;
	}
}
