/*
 * Shows a push message in PushDialogActivity, passing the title, body, message ID, block-button
 * flag and the content intent built by the base class.
 */
package common.awssnspush.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import common.awssnspush.activity.PushDialogActivity;

public class DefaultPushMessageDialogUtil extends DefaultPushMessageUtilBase {

    public DefaultPushMessageDialogUtil(Context context) {
        super(context);
    }

    public void showDialog(Bundle data) {
        String body = data.getString(EXTRA_DATA_BODY);
        CharSequence title = getTitle(data);
        String messageId = data.getString(EXTRA_DATA_MESSAGE_ID);
        // Only the exact string "true" turns the block button on; an absent key or any other value
        // leaves it off.
        boolean showBlockButton = "true".equals(data.getString(EXTRA_DATA_SHOW_BLOCK_BUTTON));

        Intent contentIntent = createContentIntent(data);

        Intent intent = PushDialogActivity.createIntent(context,
                title.toString(),
                body,
                messageId,
                showBlockButton,
                contentIntent);

        context.startActivity(intent);
    }

}
