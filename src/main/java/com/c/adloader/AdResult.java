/*
 * A loaded ad: the link to open and the image to show.
 */
package com.c.adloader;

import android.graphics.drawable.Drawable;

public interface AdResult {

    public String getLink();

    public Drawable getImage();

}
