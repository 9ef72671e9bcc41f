/*
 * Turns the JSON text of a movie list response into a MovieList. The update time is read from
 * meta.updated. The feature, new and popular arrays under response each become a list of entries.
 * Each entry's url, title, thumbnail and site fields map to one entry.
 */
package com.elbedex;

import java.util.ArrayList;
import java.util.List;

import lib.time.format.DateParser;

import org.json.JSONException;
import org.json.JSONObject;

import com.c.a.json.DefaultJsonNodeFactory;
import com.c.a.json.JsonArrayNode;
import com.c.a.json.JsonObjectNode;

public class MovieListParser {
	private MovieList parseResponse(JsonObjectNode root) {
		MovieList result = new MovieList();
		result.updated = DateParser.parse(root.getObject("meta").getString("updated"));
		result.featured = parseMovies(root.getObject("response").getArray("feature"));
		result.newMovies = parseMovies(root.getObject("response").getArray("new"));
		result.popular = parseMovies(root.getObject("response").getArray("popular"));
		return result;
	}

	private List<MovieEntry> parseMovies(JsonArrayNode items) {
		// Sized to the array length, since every element becomes exactly one entry.
		List<MovieEntry> result = new ArrayList<MovieEntry>(items.size());
		for (int i = 0, len = items.size(); i < len; ++i) {
			JsonObjectNode item = items.getObject(i);
			MovieEntry me = new MovieEntry();
			me.url = item.getString("url");
			me.title = item.getString("title");
			me.imageUrl = item.getString("thumbnail");
			me.link = item.getString("site");
			result.add(me);
		}
		return result;
	}
	
	public MovieList parse(String content) {
		MovieList result = null;
		try {
			JsonObjectNode root = new DefaultJsonNodeFactory().wrapObject(new JSONObject(content));
			result = parseResponse(root);
		}
		catch (JSONException e) {}
		return result;
	}
}
