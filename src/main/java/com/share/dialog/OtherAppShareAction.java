package com.share.dialog;

import android.content.Context;
import android.content.Intent;

import info.slice82cut.soediv.R;

/** "Other apps": offers the share text to every app that takes text, this one left out. */
class OtherAppShareAction implements Runnable {
    final ShareDialogBuilder builder;
    final Context context;

    OtherAppShareAction(ShareDialogBuilder builder, Context context) {
        this.builder = builder;
        this.context = context;
    }

    @Override
    public void run() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, builder.getShareText(ShareTarget.Others));
        builder.launchShare(ShareTarget.Others,
                builder.createChooserIntent(context, intent, context.getString(R.string.share_with)));
    }
}
