/*
 * Lists items from a cursor supplied by a ListPickerListener and reports the chosen row's _id, or
 * a negative command code, back to that listener together with the caller's Bundle. The listener
 * is looked up through a provider on every use, checking the target fragment first and then the
 * activity. The arguments hold createAllowed, which decides whether a new-list entry is offered,
 * and callerInfo, which is passed back unchanged on every load and selection.
 */
package com.valrerex.ui;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import app.widget.ListDialogBase;

import info.slice82cut.soediv.R;

/**
 * A dialog shows list of playlist.
 */
public class ListPickerDialog extends ListDialogBase {

    /**
     * Create a new instance.
     * 
     * @param createAllowed true if new-list command available
     * @param callerInfo save with each events as argument
     */
    public static ListPickerDialog newInstance(boolean createAllowed,
            Bundle callerInfo) {
        Bundle args = new Bundle();
        args.putBoolean("createAllowed", createAllowed);
        args.putBundle("callerInfo", callerInfo);
        ListPickerDialog fragment = new ListPickerDialog();
        fragment.setArguments(args);
        return fragment;
    }

    private Bundle getCallerInfo() {
        // This is null if newInstance was given a null callerInfo.
        return getArguments().getBundle("callerInfo");
    }

    protected ListPickerListenerProvider getListenerProvider() {
        Fragment targetFragment = getTargetFragment();
        if (targetFragment instanceof ListPickerListenerProvider) {
            return (ListPickerListenerProvider) targetFragment;
        }
        
        Activity activity = getActivity();
        if (activity instanceof ListPickerListenerProvider) {
            return (ListPickerListenerProvider) activity;
        }

        // getListener would then throw NullPointerException, so the target fragment or activity
        // must implement the provider.
        return null;
    }

    @Override
    protected void onItemClick(int position) {
        // negative positions stand for the dialog's extra commands
        if (position == -1L) {
            getListener().onItemSelected(this, -1L, getCallerInfo());
        } else if (position == -2L) {
            getListener().onItemSelected(this, -2L, getCallerInfo());
        } else {
            Cursor cursor = getCursor();
            cursor.moveToPosition(position);
            // The real item id is taken from the _id column of the clicked row.
            long selectedId = cursor.getLong(cursor.getColumnIndex("_id"));
            getListener().onItemSelected(this, selectedId, getCallerInfo());
        }

    }

    protected ListPickerListener getListener() {
        return getListenerProvider().getListener(this);
    }

    protected boolean isCreateAllowed() {
        return getArguments().getBoolean("createAllowed", false);
    }

    @Override
    protected Cursor loadCursor() {
        // The listener owns the query; the base class shows the rows through the "name" column.
        return getListener().loadItems(this, getCallerInfo());
    }

    @Override
    protected String getNameColumn() {
        return "name";
    }

    @Override
    protected CharSequence getCancelText() {
        return getString(R.string.slideshow__cancel);
    }

    @Override
    protected CharSequence getNewItemText() {
        // Returning null when createAllowed is false means no new-list text is supplied.
        return isCreateAllowed() ? getString(R.string.slideshow__new_list) : null;
    }

    @Override
    protected CharSequence getTitleText() {
        return getString(R.string.slideshow__select_list);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
    }

}
