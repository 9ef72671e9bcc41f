/*
 * Decides how a push message is shown. Messages whose display_type is missing, not a number, or 16
 * or more are declined. Messages whose displayTime is still in the future are queued again through
 * GcmUtil. Otherwise the type is read as bit flags: 1 posts a notification, 2 opens a dialog, 4
 * launches the app. A true result means the message was handled.
 */
package common.awssnspush.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import common.awssnspush.gcm.GcmUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DefaultPushMessageUtil implements DefaultPushMessageConstants {

    private Context context;
    private GcmUtil gcmUtil;
    /**
     * No time zone is set, so times are read in the device's default zone.
     */
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);

    private DefaultPushMessageNotificationUtil notificationUtil;
    private DefaultPushMessageDialogUtil dialogUtil;

    public DefaultPushMessageUtil(Context context, GcmUtil gcmUtil) {
        this.context = context;
        this.gcmUtil = gcmUtil;

        notificationUtil = new DefaultPushMessageNotificationUtil(context);
        dialogUtil = new DefaultPushMessageDialogUtil(context);
    }

    private void launchApp(Bundle data) {
        // アプリを起動する処理
        PackageManager pm = context.getPackageManager();
        Intent launchIntent = pm.getLaunchIntentForPackage(context.getPackageName());
        if (launchIntent == null) {
            return;
        }

        context.startActivity(launchIntent);
    }

    private int getDisplayType(Bundle data) {
        String value = data.getString(EXTRA_DATA_DISPLAY_TYPE);
        // -1 stands for absent or not a number, and handleMessage then declines the message.
        int result = -1;
        if (value != null) {
            try {
                result = Integer.parseInt(value);
            } catch (RuntimeException e) {
                // an unparsable value means no display type
            }
        }
        return result;
    }

    private long getDisplayTime(Bundle data) {
        long result = -1;
        // -1 means show now. It is kept when the key is missing or the text can't be parsed.
        if (data.containsKey(EXTRA_DATA_DATE_TIME)) {
            String dateTime = data.getString(EXTRA_DATA_DATE_TIME);
            try {
                Date date = dateFormat.parse(dateTime);
                result = date.getTime();
            } catch (ParseException e) {
                // an unparsable time means show now
            }
        }

        return result;
    }

    public boolean handleMessage(String from, Bundle data) {

        int displayType = getDisplayType(data);

        // Example: type 3 (binary 011) shows both a notification and a dialog, while 16 or -1
        // returns false, so the extra listeners receive the message.
        if (displayType == -1 || displayType >= 0x10) {
            return false;
        }

        long displayTime = getDisplayTime(data);

        // GcmMessageTaskService calls back into this method around that time. Returning true keeps
        // the extra listeners from handling the message now.
        if (displayTime != -1  &&
                System.currentTimeMillis() < displayTime) {
            // delivered again at the given time
            gcmUtil.scheduleOneOff(from, data, displayTime);
            return true;
        }

        if ((displayType & 1) > 0) {
            notificationUtil.showNotification(data);
        }

        if ((displayType & 2) > 0) {
            dialogUtil.showDialog(data);
        }

        if ((displayType & 4) > 0) {
            launchApp(data);
        }

        return true;
    }

}
