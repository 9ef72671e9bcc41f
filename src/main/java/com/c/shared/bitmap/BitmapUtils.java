package com.c.shared.bitmap;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class BitmapUtils {

    /**
     * Scales a bitmap to a new size, following the specified strategy.
     */
    public static Bitmap scale (Bitmap source, int width, int height, ScaleType type) {
        // Uses ARGB_8888, the same config the scaled builder uses when none is set.
        return scale(source, width, height, type, Bitmap.Config.ARGB_8888);
    }

    /**
     * Scales a bitmap to a new size, following the specified strategy.
     */
    public static Bitmap scale (Bitmap source, int width, int height, ScaleType type, Bitmap.Config config) {
        return createBuilder(source, width, height, type).setConfig(config).build();
    }
    
    /**
     * Returns a bitmap builder that will scale the given bitmap to the given width
     * and height.
     */
    public static BitmapBuilder createBuilder (Bitmap source, int width, int height, ScaleType type) {
        return new ScaledBitmapBuilder(source, width, height, type);
    }
    
    /**
     * Compresses the given bitmap in the given format.  Returns null if
     * the compression fails.
     */
    public static byte[] compress (Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // compress writes into the in-memory stream; a false return gives null rather than a
        // partial array.
        return !bitmap.compress(format, quality, bytes) ? null : bytes.toByteArray();
    }

}
