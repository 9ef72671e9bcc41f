/*
 * Builds a GcmUtil whose sender ID comes from the push__sender_id string resource.
 */
package common.awssnspush.gcm;

import android.content.Context;

import info.slice82cut.soediv.R;

public class GcmUtilFactory {

    public static GcmUtil create(Context context) {
        return new GcmUtil(context, context.getString(R.string.push__sender_id));
    }

}
