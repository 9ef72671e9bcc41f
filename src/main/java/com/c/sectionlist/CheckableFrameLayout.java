/*
 * A frame layout that inflates a given layout into itself. It forwards every Checkable call to one
 * child found by ID, so the row's checked state lives in that child.
 */
package com.c.sectionlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Checkable;
import android.widget.FrameLayout;

public abstract class CheckableFrameLayout extends FrameLayout implements Checkable {

    private View view;
    private Checkable checkable;

    /**
     * Inflation runs inside the constructor, before subclass field initialisers, so an override of
     * inflateContent cannot rely on subclass fields.
     */
    public CheckableFrameLayout(Context context, int layout, int checkable) {
        super(context);
        inflateContent(context, layout, checkable);
    }

    protected void inflateContent(Context context, int layout, int checkable) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot true the returned view is this layout itself, and findViewById then
        // searches the inflated children.
        view = inflater.inflate(layout, this, true);
        // The ID must name a Checkable view inside the layout; otherwise the cast or the later
        // forwarding calls fail.
        this.checkable = (Checkable) view.findViewById(checkable);
    }

    protected Checkable getCheckable() {
        return checkable;
    }

    protected View getView() {
        return view;
    }

    @Override
    public boolean isChecked() {
        return getCheckable().isChecked();
    }

    @Override
    public void setChecked(boolean checked) {
        getCheckable().setChecked(checked);
    }

    @Override
    public void toggle() {
        getCheckable().toggle();
    }

}
