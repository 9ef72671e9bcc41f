/*
 * Notified when a view group is attached to or detached from an activity.
 */
package com.lannolin;

import android.app.Activity;
import android.view.ViewGroup;

public interface ViewGroupLifecycleListener {
    public void onViewGroupAttached(Activity act, ViewGroup viewGroup);

    public void onViewGroupDetached(Activity act, ViewGroup viewGroup);
}
