package com.app.core.promo;

import android.graphics.drawable.Drawable;
import android.net.Uri;

public interface Promo {
    Drawable getIcon();

    Uri getUri();
}
