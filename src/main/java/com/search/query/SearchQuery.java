/*
 * Chainable search request: set text and type, then convert to a uri.
 */
package com.search.query;

import android.net.Uri;

public interface SearchQuery {

	public SearchQuery setQuery(String query);

	public SearchQuery setType(SearchType type);

	public Uri toUri();

}
