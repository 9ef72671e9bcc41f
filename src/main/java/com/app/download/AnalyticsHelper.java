/*
 * Sends screen sessions and named events to the shared FlurryController instance. Screen and
 * UI-action names that are null or empty are dropped and never logged. Each logged event carries a
 * single "name" parameter.
 */
package com.app.download;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.app.shared.compat.flurry.FlurryController;

/**
 * Built through create(Context) because the constructor is private. It holds no state other than
 * the context.
 */
public class AnalyticsHelper {

    private Context context;

    private AnalyticsHelper(Context context) {
        this.context = context;
    }

    public static AnalyticsHelper create(Context context) {
        return new AnalyticsHelper(context);
    }

    public void startScreenTracking(Activity host) {
        FlurryController.getInstance().startSession(host);
    }

    public void trackScreen(String screenName) {
        if (!TextUtils.isEmpty(screenName)) {
            // Only the screen name is sent, under the key "name" of the "screen" event.
            FlurryController.getInstance().logEvent("screen", new QueryParams().put("name", screenName).getParams());
        }
    }

    public void stopScreenTracking(Activity host) {
        FlurryController.getInstance().endSession(host);
    }

    public void trackUiAction(String actionName) {
        if (!TextUtils.isEmpty(actionName)) {
            FlurryController.getInstance().logEvent("ui_action", new QueryParams().put("name", actionName).getParams());
        }
    }
}
