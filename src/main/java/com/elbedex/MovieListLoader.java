/*
 * Builds a movie-list request from the provider's URL, adds it to a Volley queue, and caches the
 * most recent outcome as result. The cached value is overwritten on every completion, so a failed
 * load sets it to null.
 */
package com.elbedex;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import java.util.HashSet;
import java.util.Set;

public class MovieListLoader {
	Set<Request<?>> pending;
	private Context context;
	private RequestQueue requestQueue;
	private UrlProvider source;
	MovieList result;

	public MovieListLoader(Context context, RequestQueue requestQueue,
			UrlProvider source) {
		super();
		this.context = context;
		this.requestQueue = requestQueue;
		this.source = source;
		this.pending = new HashSet<Request<?>>();
	}

	public MovieList getResult() {
		return result;
	}

	public void load(final MovieListListener listener) {
		MovieListParser parser = new MovieListParser();
		String url = this.source.getUrl();
		// The holder lets the callback below refer to the request, which is created only after the
		// callback object.
		final PendingRequest pr = new PendingRequest();
		MovieListRequest req = MovieListRequest.newRequest(url, parser, new MovieListListener() {
			@Override
			public void onLoaded(MovieList result) {
				// Clears the request from the pending set before caching the outcome and notifying
				// the caller.
				pending.remove(pr.request);
				MovieListLoader.this.result = result;
				listener.onLoaded(result);
			}
		});

		pr.request = req;
		pending.add(req);
		requestQueue.add(req);
	}

}
