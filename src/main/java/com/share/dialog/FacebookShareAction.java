package com.share.dialog;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

/** "Facebook": opens Facebook's sharer page for the URL. */
class FacebookShareAction implements Runnable {
    final ShareDialogBuilder builder;
    final Context context;

    FacebookShareAction(ShareDialogBuilder builder, Context context) {
        this.builder = builder;
        this.context = context;
    }

    @Override
    public void run() {
        Bundle params = new Bundle();
        builder.buildShareText(ShareTarget.FacebookSharer, params);
        Uri uri = Uri.parse("http://www.facebook.com/sharer/sharer.php").buildUpon()
                .appendQueryParameter("u", params.getString("url")).build();
        builder.shareUri(ShareTarget.FacebookSharer, uri);
    }
}
