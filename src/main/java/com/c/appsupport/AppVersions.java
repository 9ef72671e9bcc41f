/*
 * Reads this app's version name and version code from the package manager, returning null or -1
 * when the package info is not found.
 */
package com.c.appsupport;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppVersions {

    public static String getVersionName(Context context) {
        PackageManager pm = context.getPackageManager();
        String versionName = null;
        try {
            // Flags 0 asks for basic package info only.
            versionName = pm.getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionName;
    }

    public static int getVersionCode(Context context) {
        PackageManager pm = context.getPackageManager();
        // Stays -1 if the lookup throws NameNotFoundException.
        int versionCode = -1;
        try {
            versionCode = pm.getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionCode;
    }

}
