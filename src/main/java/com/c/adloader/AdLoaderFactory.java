/*
 * Creates ad loaders for protocol version 1 only, and checks the version when the factory is
 * built. The optional request parameters are copied into a Bundle, and the loader turns that
 * Bundle into query parameters.
 */
package com.c.adloader;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

public class AdLoaderFactory {

    private Context context;
    private int version;

    /**
     * Returns 1 without consulting the context.
     */
    public static int getDefaultVersion(Context c) {
        return 1;
    }

    public AdLoaderFactory(Context context) {
        this(context, getDefaultVersion(context));
    }

    public AdLoaderFactory(Context c, int version) {
        checkVersion(version);

        this.context = c;
        this.version = version;
    }

    /**
     * Null fields are left out, so the loader fills in its own defaults for them.
     */
    private Bundle toBundle(AdRequestParams p) {
        Bundle b = new Bundle();
        if (p.packageId != null) {
            b.putString("pkgid", p.packageId);
        }
        if (p.locale != null) {
            b.putString("locale", p.locale);
        }
        if (p.platform != null) {
            b.putString("platform", p.platform);
        }
        return b;
    }

    private static void checkVersion(int version) {
        if (version != 1) {
            throw new IllegalArgumentException("version must be 1.");
        }
    }

    public AdLoader createLoader(Uri endpoint, AdRequestParams params) {
        Bundle args = toBundle(params);
        // The client ID goes to the loader directly, not through the bundle.
        return new RemoteAdLoader(context, params.clientId, args, endpoint);
    }

}
