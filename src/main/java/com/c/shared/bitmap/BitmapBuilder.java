package com.c.shared.bitmap;

import android.graphics.Bitmap;

/**
 * setConfig returns the builder, so a config can be chained before build.
 */
public interface BitmapBuilder {

    /**
     * Builds a new Bitmap with the desired properties.
     */
    Bitmap build ();
    
    /**
     * Sets the config for the internal Bitmap.
     */
    BitmapBuilder setConfig (Bitmap.Config config);
}
