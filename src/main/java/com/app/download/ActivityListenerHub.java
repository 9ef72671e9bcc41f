package com.app.download;

import android.app.Activity;

import java.util.HashSet;
import java.util.Set;

public class ActivityListenerHub {

    private static ActivityListenerHub instance = new ActivityListenerHub();

    private Set<ActivityRequestHandler> listeners = new HashSet<>();

    public static ActivityListenerHub getInstance() {
        return instance;
    }

    public void notifyActivityResult(Activity host, int requestCode) {
        for (ActivityRequestHandler listener : listeners) {
            listener.handle(host, requestCode);
        }
    }

    public void addListener(ActivityRequestHandler handler) {
        listeners.add(handler);
    }
}
