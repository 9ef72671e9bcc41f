/*
 * Layout mode for the top screen, chosen from the movielist_enabled resource.
 */
package com.app.download;

public enum ListMode {
    Default,
    MovieList
}
