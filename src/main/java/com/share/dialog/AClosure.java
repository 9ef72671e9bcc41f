package com.share.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** "LINE": sends the share text through LINE's msg/text URL. */
class AClosure implements Runnable {
    final ShareDialogBuilder builder;
    final Context context;

    AClosure(ShareDialogBuilder builder, Context context) {
        this.builder = builder;
        this.context = context;
    }

    @Override
    public void run() {
        String text = ShareDialogBuilder.access$2400(builder, ShareTarget.Line);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("line://msg/text/" + Uri.encode(text)));
        builder.launchShare(ShareTarget.Line, intent);
    }
}
