package com.valrerex.ui;

/**
 * A callback on ImageStore.importImage().
 */
public interface ImportCallback {

    /**
     * Receives the id returned by the insert, or -1 when the import failed.
     */
    void onImported(long id);

}
