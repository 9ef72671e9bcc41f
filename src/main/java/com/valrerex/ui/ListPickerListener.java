package com.valrerex.ui;

import android.database.Cursor;
import android.os.Bundle;

/**
 * Listener interface for {@link ListPickerDialog}.
 * 
 */
public interface ListPickerListener {

    /**
     * Invoked when an item was selected/clicked.
     * 
     * @param dialog source dialog
     * @param selectedId the item id (_id column), or a negative value for the
     * dialog's extra commands
     * @param payload the custom payload associated with source dialog
     */
    void onItemSelected(ListPickerDialog dialog, long selectedId, Bundle payload);

    /**
     * Supplies the rows the picker shows. The cursor needs _id and name columns.
     */
    Cursor loadItems(ListPickerDialog dialog, Bundle payload);

}
