package com.search.query;

import android.text.TextUtils;

/**
 * Google search that leaves out results from youtube.com.
 */
public class YoutubeExcludingSearchQuery extends GoogleSearchQuery {
	@Override
	public SearchQuery setQuery(String query) {
		SearchQuery q = null;
		if (TextUtils.isEmpty(query)) {
			q = super.setQuery(null);
		} else {
			q = super.setQuery(query + " -site:www.youtube.com");
		}
		return q;
	}
}
