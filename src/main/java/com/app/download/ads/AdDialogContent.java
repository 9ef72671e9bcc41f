/*
 * Supplies the text and layouts for an ad dialog: a fixed message, and one button label per entry
 * in the item array.
 */
package com.app.download.ads;

import android.content.Context;

import com.library.shared.compat.ui.dialog.DialogInfo;

import info.slice82cut.soediv.R;

public class AdDialogContent implements DialogInfo {
    /**
     * Button labels in display order; the index into this array is the button position.
     */
    private CharSequence[] items;
    private Context context;

    public AdDialogContent(Context context) {
        // Single-button form whose only label is the play string.
        this(context, new CharSequence[] {
                context.getString(R.string.playlist__play),
        });
    }

    public AdDialogContent(Context context, CharSequence item1) {
        // Two buttons: the play string at position 0 and the given item at position 1.
        this(context, new CharSequence[] {
                context.getString(R.string.playlist__play),
                        item1,
        });
    }

    public AdDialogContent(Context context, CharSequence[] items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getButtonCount() {
        return items.length;
    }

    @Override
    public CharSequence getButtonText(int position) {
        // Positions outside 0 to length minus one give null rather than throwing; for example,
        // position 2 on a two-item dialog returns null.
        return (position >= 0 && position < items.length) ? items[position] : null;
    }

    @Override
    public CharSequence getMessage() {
        // The message is the app name, whichever button labels are set.
        return context.getString(R.string.app_name);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_ad__content_default;
    }

    @Override
    public int getActionsLayoutRes() {
        return R.layout.dialog_ad__action_buttons;
    }
}
