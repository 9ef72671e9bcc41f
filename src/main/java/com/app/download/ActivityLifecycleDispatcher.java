/*
 * Translates the integer lifecycle codes that activities report into calls on an
 * AppLifecycleDispatcher. One instance registered with ActivityListenerHub forwards every
 * activity's events to the shared dispatcher.
 */
package com.app.download;

import android.app.Activity;

import com.lannolin.AppLifecycleDispatcher;

public class ActivityLifecycleDispatcher implements LifecycleEventHandler {
		
	private AppLifecycleDispatcher dispatcher;

	public ActivityLifecycleDispatcher(AppLifecycleDispatcher dispatcher) {
		this.dispatcher = dispatcher;
	}

	// Codes sent by the activities: 1 create, 2 destroy, 3 start, 4 stop, 5 resume, 6 pause
	@Override
	public void handle(Activity context, int event) {
		switch (event) {
            case 1:
                // A null saved-state bundle is passed because the integer code carries no state.
                dispatcher.onActivityCreated(context, null);
                break;
            case 2:
                dispatcher.onActivityDestroyed(context);
                break;
            case 3:
                dispatcher.onActivityStarted(context);
                break;
            case 4:
                dispatcher.onActivityStopped(context);
                break;
            case 5:
                dispatcher.onActivityResumed(context);
                break;
            case 6:
                dispatcher.onActivityPaused(context);
            // Codes outside 1 to 6 reach here and are dropped without any call.
            default:
		}

	}
	
}
