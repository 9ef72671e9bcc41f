/*
 * Process-wide singleton that forwards activity lifecycle events to one delegate and view group
 * attach and detach events to a separate dispatcher. Both start as no-op listeners, so events
 * arriving before setup are dropped. A delegate that also handles view groups becomes the
 * dispatcher unless one was already set. registerFilter passes filters on to whichever of the two
 * accept them.
 */
package com.lannolin;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ViewGroup;

public class AppLifecycleDispatcher {
    private static AppLifecycleDispatcher instance;

    static {
        // Created eagerly in a static block and never reassigned, so getInstance never returns
        // null.
        instance = new AppLifecycleDispatcher();
        instance.delegate = new NoOpLifecycleListener();
    }

    private ActivityLifecycleListener delegate;
    /**
     * Used whenever customDispatcher is null.
     */
    private ViewGroupLifecycleListener defaultDispatcher = new NoOpLifecycleListener();
    private ViewGroupLifecycleListener customDispatcher;

    public static AppLifecycleDispatcher getInstance() {
        return instance;
    }

    private ViewGroupLifecycleListener activeDispatcher() {
        return customDispatcher == null ? defaultDispatcher : customDispatcher;
    }

    public void onActivityStarted(Activity act) {
        delegate.onActivityStarted(act);
    }

    public void onConfigurationChanged(Activity act, Configuration config) {
        delegate.onConfigurationChanged(act, config);
    }

    public void onActivityCreated(Activity act, Bundle bundle) {
        delegate.onActivityCreated(act, bundle);
    }

    public void onViewGroupAttached(Activity act, ViewGroup viewGroup) {
        activeDispatcher().onViewGroupAttached(act, viewGroup);
    }

    /**
     * Filters are not stored here, so any registered before setDelegate reach only the no-op and
     * are lost. An object serving as both delegate and dispatcher receives the filter twice.
     */
    public void registerFilter(EventFilter filter) {
        if (delegate instanceof FilterRegistrar) {
            ((FilterRegistrar) delegate).addFilter(filter);
        }
        if (customDispatcher instanceof FilterRegistrar) {
            ((FilterRegistrar) customDispatcher).addFilter(filter);
        }
    }

    public void setDelegate(ActivityLifecycleListener delegate) {
        this.delegate = delegate;
        // Only fills an empty slot, so a later delegate never replaces an existing custom
        // dispatcher, including one adopted from an earlier delegate.
        if (customDispatcher == null && delegate instanceof ViewGroupLifecycleListener) {
            setCustomDispatcher((ViewGroupLifecycleListener) delegate);
        }
    }

    public void setCustomDispatcher(ViewGroupLifecycleListener customDispatcher) {
        this.customDispatcher = customDispatcher;
    }

    public void onActivityPaused(Activity act) {
        delegate.onActivityPaused(act);
    }

    public void onActivitySaveState(Activity act, Bundle bundle) {
        delegate.onActivitySaveState(act, bundle);
    }

    public void onViewGroupDetached(Activity activity, ViewGroup viewGroup) {
        activeDispatcher().onViewGroupDetached(activity, viewGroup);
    }

    public void onActivityResumed(Activity act) {
        delegate.onActivityResumed(act);
    }

    public void onActivityStopped(Activity act) {
        delegate.onActivityStopped(act);
    }

    public void onActivityDestroyed(Activity act) {
        delegate.onActivityDestroyed(act);
    }
}
