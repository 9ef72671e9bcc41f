/*
 * Shared singleton that logs a UI action by building a new AnalyticsHelper for the given context
 * on each call.
 */
package com.app.download;

import android.content.Context;

public class EventTracker {

    private static EventTracker instance = new EventTracker();

    public static EventTracker getInstance() {
        return instance;
    }

    public void trackUiAction(Context context, String actionName) {
        AnalyticsHelper.create(context).trackUiAction(actionName);
    }
}
