package com.valrerex.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import app.widget.ConfirmDialogBase;

import info.slice82cut.soediv.R;

/**
 * Show a confirmation dialog before deleting a item from list.
 *
 */
public class DeleteConfirmDialog extends ConfirmDialogBase {

    /**
     * Create a new instance.
     */
    public static DeleteConfirmDialog newInstance(
            Context context, CharSequence message, Bundle callerInfo) {
        Bundle args = createArguments(
                context.getText(R.string.slideshow__delete_confirm_dialog_title), 
                message, 
                context.getText(R.string.slideshow__delete_confirm_button_title),
                context.getText(R.string.playlist__cancel), 
                callerInfo);
        DeleteConfirmDialog fragment = new DeleteConfirmDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onButtonClick(int which) {
        // Only button index 1 confirms; other buttons produce no listener callback here.
        if (which == 1) {
            getListener().onConfirm(this, getPayload());
        }
    }

    /**
     * Get the target fragment or activity which implements {@link DeleteConfirmListenerProvider}.
     * 
     * @return the provider, or null if none found
     */
    protected DeleteConfirmListenerProvider getListenerProvider() {
        // The target fragment wins over the hosting activity, so a fragment that opened the dialog
        // receives the callback.
        Fragment targetFragment = getTargetFragment();
        if (targetFragment instanceof DeleteConfirmListenerProvider) {
            return (DeleteConfirmListenerProvider) targetFragment;
        }
        
        Activity activity = getActivity();
        if (activity instanceof DeleteConfirmListenerProvider) {
            return (DeleteConfirmListenerProvider) activity;
        }
        
        // Neither host implements the provider.
        return null;
    }

    /**
     * Get the {@link DeleteConfirmListener} from the provider.
     * 
     * @return the listener
     */
    protected DeleteConfirmListener getListener() {
        // Looked up on every click rather than stored, so it follows whichever fragment or
        // activity currently hosts the dialog.
        return getListenerProvider().getListener(this);
    }

}
