/*
 * Row kinds for the movie list; the adapter uses each constant's ordinal as its view type.
 */
package com.elbedex;

enum ItemType {
	Ad,
	Movie,
}
