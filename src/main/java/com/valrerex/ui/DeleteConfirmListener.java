package com.valrerex.ui;

import android.os.Bundle;

/**
 * Listener interface for DeleteConfirmDialog.
 */
public interface DeleteConfirmListener {

    /**
     * Invoked when the positive button is clicked.
     */
    void onConfirm(DeleteConfirmDialog dialog, Bundle payload);

}
