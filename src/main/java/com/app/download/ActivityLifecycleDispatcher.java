package com.app.download;

import android.app.Activity;

import com.lannolin.AppLifecycleDispatcher;

public class ActivityLifecycleDispatcher implements LifecycleEventHandler {
		
	private AppLifecycleDispatcher analytics;

	public ActivityLifecycleDispatcher(AppLifecycleDispatcher analytics) {
		this.analytics = analytics;
	}

	// Codes sent by the activities: 1 create, 2 destroy, 3 start, 4 stop, 5 resume, 6 pause
	@Override
	public void handle(Activity context, int event) {
		switch (event) {
            case 1:
                analytics.onActivityCreated(context, null);
                break;
            case 2:
                analytics.onActivityDestroyed(context);
                break;
            case 3:
                analytics.onActivityStarted(context);
                break;
            case 4:
                analytics.onActivityStopped(context);
                break;
            case 5:
                analytics.onActivityResumed(context);
                break;
            case 6:
                analytics.onActivityPaused(context);
            default:
		}

	}
	
}
