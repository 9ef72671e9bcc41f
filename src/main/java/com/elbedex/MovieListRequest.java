/*
 * A Volley GET request that turns the response body into a MovieList through MovieListParser. A
 * success is delivered to the listener as the list. A decoding failure, a parse that returns null,
 * or a network error all reach the same listener as null, so callers see one callback for both
 * cases.
 */
package com.elbedex;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

public class MovieListRequest extends Request<MovieList> {
	private MovieListListener listener;
	private MovieListParser parser;

	MovieListRequest(String url, MovieListParser parser,
			MovieListListener listener, Response.ErrorListener errorListener) {
		super(Method.GET, url, errorListener);
		this.parser = parser;
		this.listener = listener;
	}

	public static MovieListRequest newRequest(String url,
			MovieListParser parser, final MovieListListener listener) {
		MovieListRequest r = new MovieListRequest(url, parser, listener,
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Network and parse errors are collapsed into a null result for the
						// listener.
						listener.onLoaded(null);
					}
				});
		return r;
	}

	@Override
	protected Response<MovieList> parseNetworkResponse(NetworkResponse response) {
		String result;
		MovieList data;
		try {
			result = new String(response.data, "UTF-8");
			data = this.parser.parse(result);
			// A null result from the parser becomes a ParseError, which Volley routes to the error
			// listener above.
			return data != null ? Response.success(data,
					HttpHeaderParser.parseCacheHeaders(response)) : Response
					.<MovieList>error(new ParseError());
		} catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(e));
		}
	}

	@Override
	protected void deliverResponse(MovieList response) {
		this.listener.onLoaded(response);
	}
}
