package com.share.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** "LINE": sends the share text through LINE's msg/text URL. */
class LineShareAction implements Runnable {
    final ShareDialogBuilder builder;
    final Context context;

    LineShareAction(ShareDialogBuilder builder, Context context) {
        this.builder = builder;
        this.context = context;
    }

    @Override
    public void run() {
        String text = builder.getShareText(ShareTarget.Line);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("line://msg/text/" + Uri.encode(text)));
        builder.launchShare(ShareTarget.Line, intent);
    }
}
