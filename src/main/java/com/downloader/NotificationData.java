/*
 * Holds what a subclass wants shown when a download completes; a preset notification is used
 * as-is, otherwise one is built from these fields.
 */
package com.downloader;

import android.app.Notification;
import android.content.Intent;

public class NotificationData {
    public Notification notification;
    public CharSequence toastText;
    /**
     * Required for the built notification; when null, only the toast can appear.
     */
    public Intent contentIntent;
    public int icon;
    public CharSequence tickerText;
    public long when;
    public CharSequence contentText;
    public CharSequence title;
}
