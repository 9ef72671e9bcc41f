package com.c.appsupport;

import android.content.Intent;
import android.os.Bundle;

public class IntentUtils {

    // Touching the extras forces them to be unparcelled; returns false if that fails.
    public static boolean hasExtras(Intent intent) {
        // A null intent also reaches the catch and reports false.
        try {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                // The result is discarded; only the unparcelling side effect matters.
                extras.containsKey(null);
            }
            return true;
        } catch (Exception e) {
            ;
        }
        return false;
    }

}
