package com.search.query;

import android.net.Uri;
import android.text.TextUtils;

public class GoogleSearchQuery extends AbstractSearchQuery {

	/**
	 * Returns null for a null or empty query. Only Video adds tbm=vid; other types give a plain
	 * search.
	 */
	@Override
	public Uri toUri() {
		String query = getQuery();
		String uriQuery = null;
		if(getType() == SearchType.Video){
			// video search
			uriQuery = "vid";
		}
		Uri uri = null;
		if (!TextUtils.isEmpty(query)) {
			// google search uri
			Uri.Builder builder = Uri.parse("http://www.google.com/search")
					.buildUpon().appendQueryParameter("q", query);
			if (!TextUtils.isEmpty(uriQuery)) {
				builder.appendQueryParameter("tbm", uriQuery);
			}

			uri = builder.build();
		}
		return uri;
	}

}
