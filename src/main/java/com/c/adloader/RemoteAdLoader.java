/*
 * Loads ads from an HTTP endpoint. The constructor builds the request URI once, with client ID,
 * package, locale and platform query parameters. Each startRequest runs a new fetch task that
 * reads this URI, the context and the shared Random. Cancellation goes through the handle returned
 * by startRequest.
 */
package com.c.adloader;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import java.util.Locale;
import java.util.Random;

public final class RemoteAdLoader implements AdLoader {

    /**
     * Package-private so that fetch tasks can read these fields.
     */
    Context context;
    Uri requestUri;
    Random random;

    private RemoteAdLoader() {
        ;
    }

    public RemoteAdLoader(Context context, String clientId, Bundle args, Uri endpoint) {
        this.context = context;
        this.requestUri = buildUri(endpoint, clientId, args);
        this.random = new Random();
    }
    
    /**
     * Bundle values take precedence; otherwise the package defaults to the app's package name, the
     * locale to the device default from Locale.toString (such as en_US) and the platform to
     * android.
     */
    private Uri buildUri(Uri endpoint, String clientId, Bundle args) {
        Uri.Builder builder = endpoint.buildUpon();
        builder.appendQueryParameter("clientid", clientId);
        if (args.containsKey("pkgid")) {
            builder.appendQueryParameter("pkgid", args.getString("pkgid"));
        } else {
            builder.appendQueryParameter("pkgid", getPackageName(context));
        }
        if (args.containsKey("locale")) {
            builder.appendQueryParameter("locale", args.getString("locale"));
        } else {
            builder.appendQueryParameter("locale", getDefaultLocale());
        }
        if (args.containsKey("platform")) {
            builder.appendQueryParameter("platform", args.getString("platform"));
        } else {
            builder.appendQueryParameter("platform", "android");
        }
        return builder.build();
    }

    public static final Uri ENDPOINT_URI = Uri.parse("http://ads.example/bfad/v1/get");

    private static String getDefaultLocale() {
        return Locale.getDefault().toString();
    }

    private static String getPackageName(Context context) {
        return context.getPackageName();
    }

    @Override
    public AdTask startRequest(AdCallback callback) {
        AdFetchTask task = new AdFetchTask(this, callback);
        // Uses AsyncTask's default executor and returns the handle without waiting for the result.
        task.execute();
        return task;
    }

    @Override
    public boolean cancelRequest(AdTask task) {
        // The cast means only handles from startRequest are accepted; true interrupts the worker
        // thread, and the call returns false if the task has already finished or been cancelled.
        return ((AdFetchTask) task).cancel(true);
    }
}
