/*
 * Listener that ignores every call. It implements all three lifecycle-related interfaces, so one
 * class can fill both the delegate slot and the view group dispatcher slot of
 * AppLifecycleDispatcher. Because it also implements FilterRegistrar, registered filters reach it
 * and are discarded.
 */
package com.lannolin;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ViewGroup;

public class NoOpLifecycleListener implements FilterRegistrar, ActivityLifecycleListener, ViewGroupLifecycleListener {
    /**
     * Filters passed here are dropped, not kept for any later listener.
     */
    @Override
    public void addFilter(EventFilter filter) {
    }

    @Override
    public void onActivitySaveState(Activity act, Bundle bundle) { }

    @Override
    public void onActivityDestroyed(Activity act) { }

    @Override
    public void onActivityStopped(Activity act) { }

    @Override
    public void onActivityCreated(Activity act, Bundle bundle) { }

    @Override
    public void onActivityPaused(Activity act) { }

    @Override
    public void onActivityStarted(Activity act) { }

    @Override
    public void onActivityResumed(Activity act) { }

    @Override
    public void onConfigurationChanged(Activity act, Configuration config) { }

    @Override
    public void onViewGroupAttached(Activity act, ViewGroup viewGroup) { }

    @Override
    public void onViewGroupDetached(Activity act, ViewGroup viewGroup) { }
}
