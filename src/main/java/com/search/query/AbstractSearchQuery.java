/*
 * Holds the query text and search type for concrete queries; both setters return this so calls can
 * be chained before toUri.
 */
package com.search.query;

public abstract class AbstractSearchQuery implements SearchQuery {

	private SearchType type;
	private String query;

	@Override
	public SearchQuery setType(SearchType type) {
		this.type = type;
		return this;
	}

	@Override
	public SearchQuery setQuery(String query) {
		this.query = query;
		return this;
	}

	protected String getQuery() {
		return query;
	}

	protected SearchType getType() {
		return type;
	}

}
