/*
 * Kinds of search; in GoogleSearchQuery only Video adds a parameter.
 */
package com.search.query;

public enum SearchType {

    Unknown,

    Video,

    Web

}
