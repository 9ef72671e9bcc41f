/*
 * Implemented by the hosting activity; the fragment casts its activity to this type to get a
 * selection listener.
 */
package com.cyvotor.ui;

public interface ImportSelectionProvider {
    ImportSelectionListener getSelectionListener(VideoImportFragment importFragment);
}
