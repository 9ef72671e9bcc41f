/*
 * Single callback that reports whether a selection is still available.
 */
package com.valrerex.ui;

public interface SelectionCallback {

    void onSelectionChanged(boolean availSelection);

}
