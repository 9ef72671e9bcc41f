/*
 * Builds http URIs on the configured host. The help and about pages use the app id, while the
 * more-link URI uses the page id.
 */
package com.library.shared.compat.page;

import android.content.Context;
import android.net.Uri;

public class PageLinks {
	private Context context;
	private PageConfig config;
	private PageLinks() {
		
	}
	public PageLinks(Context context, PageConfig config) {
		this.context = context;
		this.config = config;
	}
	private Uri pageUri(String uri) {
    	// Produces page/<uri>/<appId> under the base; for example, "about" with app id a gives
    	// page/about/a.
    	return baseUri().buildUpon().appendPath("page").appendPath(uri).appendPath(getAppId()).build();
    }
	private PageConfig getConfig() {
		return config;
	}
	public String getHost() {
    	return getConfig().host;
    }
    public String getAppId() {
    	return getConfig().appId;
    }
    public String getPageId() {
    	return getConfig().pageId;
    }
	public Uri baseUri() {
    	return Uri.parse("http://"+getHost());
    }
	public Uri helpUri() {
		return pageUri("help").buildUpon().build();
    }
	public Uri aboutUri() {
		return pageUri("about");
	}
	public Uri moreLinkUri() {
		// Produces page/<pageId>/morelink under the base, with the page id placed before the fixed
		// segment.
		return baseUri().buildUpon().appendPath("page").appendPath(getPageId()).appendPath("morelink").build();
	}
}
