/*
 * Base class for the notification and dialog helpers. It holds the context and builds the
 * displayed title and the intent opened from a message.
 */
package common.awssnspush.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

public abstract class DefaultPushMessageUtilBase implements DefaultPushMessageConstants {

    protected Context context;

    public DefaultPushMessageUtilBase(Context context) {
        this.context = context;
    }

    protected CharSequence getTitle(Bundle extras) {
        CharSequence result;

        // フラグが"1"の場合はアプリの名前をタイトルにする。
        if ("1".equals(extras.getString(EXTRA_DATA_DISPLAY_APP_NAME_FLAG))) {
            final int labelRes = context.getApplicationInfo().labelRes;
            // The app's label resource then replaces any title sent in the message.
            result = context.getText(labelRes);
        } else {
            // Null when the message has no title key.
            result = extras.getString(EXTRA_DATA_TITLE);
        }

        return result;
    }

    protected Intent createContentIntent(Bundle data) {
        Intent result = null;
        String url = data.getString(EXTRA_DATA_LINK_URL);
        if (!TextUtils.isEmpty(url)) {
            // urlの指定があれば、urlに飛ぶ
            result = new Intent(Intent.ACTION_VIEW);
            result.setData(Uri.parse(url));
        } else {
            // urlの指定がなければ、アプリを起動する
            PackageManager pm = context.getPackageManager();
            // Null if the package has no launcher activity; callers get that null unchanged.
            result = pm.getLaunchIntentForPackage(context.getPackageName());
        }

        return result;
    }

}
