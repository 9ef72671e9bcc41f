/*
 * Builds the two share links once, when the object is constructed. The Twitter link has the text,
 * url and hashtags parameters, read by resource name and defaulting to empty strings. The Facebook
 * link passes the string resource facebook_u as "u". appendQueryParameter percent-encodes each
 * value, so a tweet text of "Hi there" becomes text=Hi%20there.
 */
package com.app.download;

import android.content.Context;
import android.net.Uri;

import com.c.shared.compat.ResourceStrings;

import info.slice82cut.soediv.R;

public class ShareUrls {

    public final Uri twitterUri;
    public final Uri facebookUri;

    ShareUrls(Context context) {
        twitterUri = buildTwitterUri(context);
        facebookUri = Uri.parse("http://www.facebook.com/sharer/sharer.php").buildUpon()
                .appendQueryParameter("u", context.getString(R.string.facebook_u))
        .build();
    }

    public Uri buildTwitterUri(Context context) {
        // Looks each resource up by name rather than by R id, so a missing resource gives ""
        // instead of failing. The empty parameter is still added to the URI.
        String tweetText = ResourceStrings.getStringResource(context, "viral_twitter_text", "");
        String tweetUrl = ResourceStrings.getStringResource(context, "viral_twitter_url", "");
        String hashtags = ResourceStrings.getStringResource(context, "viral_twitter_hashtags", "");

        return Uri.parse("https://twitter.com/intent/tweet").buildUpon()
                .appendQueryParameter("text", tweetText)
                .appendQueryParameter("url", tweetUrl)
                .appendQueryParameter("hashtags", hashtags)
                .build();
    }
}
