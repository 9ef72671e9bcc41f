/*
 * Callbacks for activity lifecycle events plus configuration changes, each given the activity;
 * AppLifecycleDispatcher forwards its calls to one implementation.
 */
package com.lannolin;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;

public interface ActivityLifecycleListener {
    void onActivitySaveState(Activity act, Bundle bundle);

    void onActivityDestroyed(Activity act);

    void onActivityStopped(Activity act);

    void onActivityCreated(Activity act, Bundle bundle);

    void onActivityPaused(Activity act);

    void onActivityStarted(Activity act);

    void onActivityResumed(Activity act);

    void onConfigurationChanged(Activity act, Configuration config);

}
