/*
 * Keeps one shared registry of lifecycle handlers and passes each activity lifecycle event to
 * every registered handler. Handlers are held in a HashSet, so an equal handler added twice runs
 * once, and the order in which handlers run is not defined.
 */
package com.app.download;

import android.app.Activity;

import java.util.HashSet;
import java.util.Set;

public class ActivityListenerHub {

    private static ActivityListenerHub instance = new ActivityListenerHub();

    private Set<LifecycleEventHandler> listeners = new HashSet<>();

    public static ActivityListenerHub getInstance() {
        return instance;
    }

    public void notifyLifecycleEvent(Activity host, int event) {
        for (LifecycleEventHandler listener : listeners) {
            listener.handle(host, event);
        }
    }

    public void addListener(LifecycleEventHandler handler) {
        listeners.add(handler);
    }
}
