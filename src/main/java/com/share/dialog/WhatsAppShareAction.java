package com.share.dialog;

import android.content.Context;
import android.content.Intent;

/** "WhatsApp": sends the share text to the WhatsApp app. */
class WhatsAppShareAction implements Runnable {
    final ShareDialogBuilder builder;
    final Context context;

    WhatsAppShareAction(ShareDialogBuilder builder, Context context) {
        this.builder = builder;
        this.context = context;
    }

    @Override
    public void run() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage("com.whatsapp");
        intent.putExtra(Intent.EXTRA_TEXT, builder.getShareText(ShareTarget.WhatsApp));
        builder.launchShare(ShareTarget.WhatsApp, intent);
    }
}
