package com.share.dialog;

import android.content.DialogInterface;

/** Runs the share item picked in the dialog. */
class ShareItemClickListener implements DialogInterface.OnClickListener {
    final ShareDialogBuilder builder;
    final LabeledItemList items;

    ShareItemClickListener(ShareDialogBuilder builder, LabeledItemList items) {
        this.builder = builder;
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ((Runnable) items.get(which)).run();
    }
}
