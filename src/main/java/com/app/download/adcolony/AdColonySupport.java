/*
 * Forwards activity pause and resume to the AdColony library only when its class can be loaded at
 * runtime. The lookup result is cached so later calls skip the class load.
 */
package com.app.download.adcolony;

import android.app.Activity;

import com.app.download.ActivityListenerHub;
import com.app.download.LifecycleEventHandler;
import com.jirbo.adcolony.AdColony;

public class AdColonySupport
{
    /**
     * Null until the first availability check, then holds that check's result for the life of the
     * process.
     */
    private static Boolean adColonyAvailable;

    public static void pause(Activity activity) {
        if (isAdColonyAvailable())
            AdColony.pause();
    }


    public static void registerListener(ActivityListenerHub hub) {
        if (isAdColonyAvailable())
        hub.addListener(new LifecycleEventHandler() {
            @Override
            public void handle(Activity activity, int event) {
                // Event 5 resumes and event 6 pauses; every other event code is ignored.
                switch (event) {
                    case 5:
                        AdColonySupport.resume(activity);
                        break;
                    case 6:
                        pause(activity);
                        break;
                }
            }
        });
    }

    public static boolean isAdColonyAvailable() {
        // Locking on the class keeps two threads from running the first lookup at once.
        synchronized (AdColonySupport.class) {
            if (adColonyAvailable == null) {
                adColonyAvailable = false;
                try {
                    // A missing class throws instead of returning, so the catch below is what
                    // yields false.
                    adColonyAvailable = Class.forName("com.jirbo.adcolony.AdColony") == null ? false : true;
                } catch (ClassNotFoundException e) {
                    adColonyAvailable = false;
                }
            }
        }

        return adColonyAvailable;
    }

    public static void resume(Activity activity) {
        if (isAdColonyAvailable())
            AdColony.resume(activity);
    }

}
