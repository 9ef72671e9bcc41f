/*
 * Derives a two-part reversed domain from a package name, e.g. com.c.app gives c.com.
 */
package com.c.appsupport;

import android.content.Context;

import java.util.regex.Pattern;

public class PackageNames {

    private static String dotQuoted = Pattern.quote(".");

    public static String getPackageDomain(Context context) {
        return toDomain(context.getPackageName());
    }

    public static String toDomain(final String str) {
        String name = str;
        // A leading test. prefix is removed first, so test.com.c.app also gives c.com.
        if (name.startsWith("test.")) {
            name = name.substring(5);
        }
        // A limit of 3 keeps everything after the second dot in one part; a name with fewer than
        // three parts, such as com.c, returns null.
        String[] split = name.split(dotQuoted, 3);
        if (split.length > 2) {
            return split[1] + "." + split[0];
        } else {
            return null;
        }
    }

}
