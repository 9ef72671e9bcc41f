package com.valrerex.ui;

/**
 * Implemented by the target fragment or activity to supply the picker's listener.
 */
public interface ListPickerListenerProvider {

    ListPickerListener getListener(ListPickerDialog dialog);

}
