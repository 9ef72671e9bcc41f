/*
 * Fields describing one movie in a list.
 */
package com.elbedex;

public class MovieEntry {
	String url;
	String title;
	String imageUrl;
	String link;
}
