package com.social.sharing.apps.detect;

import android.content.Context;
import android.content.pm.PackageManager;

/** Tells whether the WhatsApp app (com.whatsapp) is installed. */
public class WhatsAppDetector {
    private static final WhatsAppDetector INSTANCE = new WhatsAppDetector();

    public static WhatsAppDetector getInstance() {
        return INSTANCE;
    }

    public boolean isInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.whatsapp", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
