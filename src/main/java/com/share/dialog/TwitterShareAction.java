package com.share.dialog;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

/** "Twitter": opens the tweet page with the text, the URL and the hashtag. */
class TwitterShareAction implements Runnable {
    final ShareDialogBuilder builder;
    final Context context;

    TwitterShareAction(ShareDialogBuilder builder, Context context) {
        this.builder = builder;
        this.context = context;
    }

    @Override
    public void run() {
        Bundle params = new Bundle();
        String text = builder.buildShareText(ShareTarget.Twitter, params);
        Uri.Builder uri = Uri.parse("https://twitter.com/intent/tweet").buildUpon()
                .appendQueryParameter("text", text);
        if (!TextUtils.isEmpty(params.getString("url"))) {
            uri.appendQueryParameter("url", params.getString("url"));
        }
        if (!TextUtils.isEmpty(params.getString("twitter.hashtag"))) {
            uri.appendQueryParameter("hashtags", params.getString("twitter.hashtag"));
        }
        builder.shareUri(ShareTarget.Twitter, uri.build());
    }
}
