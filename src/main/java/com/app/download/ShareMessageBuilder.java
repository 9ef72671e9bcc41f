/*
 * Builds share text from an optional title line and URL line followed by a fixed resource text,
 * then wraps it with the tweet URL and hashtag resources in a ShareAction. For example, title T
 * and URL u give "T\nu\n" followed by that text.
 */
package com.app.download;

import android.text.TextUtils;

import info.slice82cut.soediv.R;

class ShareMessageBuilder {

	private String title, url;

	final BrowserFragment owner;

	public ShareMessageBuilder(BrowserFragment owner, String url, String title) {
		this.owner = owner;
		this.title = title;
		this.url = url;
	}

	public ShareAction build() {
		StringBuilder sb = new StringBuilder();

		if(!TextUtils.isEmpty(title))
			sb.append(title).append('\n');

		if(!TextUtils.isEmpty(url))
			sb.append(url).append('\n');

		sb.append(owner.getString(R.string.viral_twitter_text));

		String tweetUrl = owner.getString(R.string.viral_twitter_url);
		String hashTag = owner.getString(R.string.viral_twitter_hashtags);
		return new ShareAction(owner, sb.toString(), tweetUrl, hashTag);
	}
}
