/*
 * Adapts a loader result to the Promo interface by copying its image and parsing its link string
 * into a Uri once, when the result is converted.
 */
package com.c.a.h.ads;

import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.app.core.promo.Promo;

class AdResult implements Promo {
    private Drawable icon;
    private Uri uri;

    AdResult() {
    }
    public static AdResult fromResponse(com.c.adloader.AdResult response) {
        AdResult result = new AdResult();
        result.icon = response.getImage();
        result.uri = Uri.parse(response.getLink());
        return result;
    }

    @Override
    public Drawable getIcon() {
        return this.icon;
    }

    @Override
    public Uri getUri() {
        return this.uri;
    }
}
