package com.elbedex;

public class MovieEntry {
	String key;
	String title;
	String imageUrl;
	String link;
}
