package com.share.dialog;

import android.content.Context;
import android.content.Intent;

/** "WhatsApp": sends the share text to the WhatsApp app. */
class AClosure2 implements Runnable {
    final ShareDialogBuilder builder;
    final Context context;

    AClosure2(ShareDialogBuilder builder, Context context) {
        this.builder = builder;
        this.context = context;
    }

    @Override
    public void run() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage("com.whatsapp");
        intent.putExtra(Intent.EXTRA_TEXT, ShareDialogBuilder.access$2400(builder, ShareTarget.WhatsApp));
        builder.launchShare(ShareTarget.WhatsApp, intent);
    }
}
