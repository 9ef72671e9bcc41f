package com.downloader;

import android.app.Notification;
import android.content.Intent;

public class NotificationData {
    public Notification notification;
    public CharSequence ticker;
    public Intent contentIntent;
    public int icon;
    public CharSequence contentTitle;
    public long when;
    public CharSequence contentText;
    public CharSequence title;
}
