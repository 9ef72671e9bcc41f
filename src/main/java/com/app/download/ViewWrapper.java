package com.app.download;

import android.view.View;

/**
 * Class that implements all calls with null-check beforehand
 */
public class ViewWrapper {
    /**
     * The view may be null. Every setter checks it, so chained calls on a missing view do nothing.
     */
    private View view;

    /**
     * Constructor
     * @param view
     */
    public ViewWrapper(View view) {
        this.view = view;
    }

    /**
     * Sets visibility if view is not null
     * @param visibility
     * @return this
     */
    public ViewWrapper setVisibility(int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
        return this;
    }

    /**
     * Sets click listener if view is not null
     * @param clickListener
     * @return this
     */
    public ViewWrapper setOnClickListener(View.OnClickListener clickListener) {
        if (view != null) {
            view.setOnClickListener(clickListener);
        }
        return this;
    }

    /**
     * Like the other setters, this is a no-op on a null view and returns this for chaining.
     */
    public ViewWrapper setEnabled(boolean enabled) {
        if (view != null) {
            view.setEnabled(enabled);
        }

        return this;
    }
}
