/*
 * Builds and holds one set of share links for the given context.
 */
package com.app.download;

import android.content.Context;

public class ShareHolder {

    public final ShareUrls links;

    public ShareHolder(Context context) {
        links = new ShareUrls(context);
    }
}
