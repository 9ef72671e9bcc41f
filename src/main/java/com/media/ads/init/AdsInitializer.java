/*
 * Initializes the ad SDK once, under a lock so concurrent first calls still initialize it only
 * once.
 */
package com.media.ads.init;

import android.content.Context;

import com.millennialmedia.android.MMSDK;

public class AdsInitializer {

    private static boolean initialized;
    private static byte[] lock=new byte[0];

    public static void initialize(Context context) {
        synchronized (lock) {
            if (!initialized) {
                MMSDK.initialize(context.getApplicationContext());
                initialized = true;
            }
        }

    }
}
