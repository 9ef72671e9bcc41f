package com.social.sharing.apps.detect;

import android.content.Context;
import android.content.pm.PackageManager;

/** Tells whether the Line app (jp.naver.line.android) is installed. */
public class LineAppDetector {
    private static final LineAppDetector INSTANCE = new LineAppDetector();

    public static LineAppDetector getInstance() {
        return INSTANCE;
    }

    public boolean isInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo("jp.naver.line.android", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
