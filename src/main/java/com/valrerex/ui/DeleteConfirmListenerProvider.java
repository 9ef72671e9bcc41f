/*
 * Supplies the listener that a DeleteConfirmDialog reports a confirmed delete to.
 */
package com.valrerex.ui;

public interface DeleteConfirmListenerProvider {

    DeleteConfirmListener getListener(DeleteConfirmDialog dialog);

}
