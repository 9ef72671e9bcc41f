/*
 * Pulls movie entries out of a loaded movie list.
 */
package com.elbedex;

import java.util.List;

interface ItemExtractor {
	public List<MovieEntry> extractItems(MovieList mediaList);
}
