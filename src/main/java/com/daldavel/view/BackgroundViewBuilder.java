/*
 * Builds a view and applies a background drawable to it. When no view is given, build() falls back
 * to a new full-size vertical LinearLayout. The background comes from a set drawable, or failing
 * that, from a resource id looked up through the context.
 */
package com.daldavel.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

public class BackgroundViewBuilder {
    private View view;
    private int backgroundResId;
    private Drawable background;
    private Context context;

    private void applyBackground(View v) {
        Drawable drawable = resolveBackground();
        if (drawable != null) {
            v.setBackgroundDrawable(drawable);
        }
    }

    private View createLayout() {
        LinearLayout layout = new LinearLayout(this.context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 0));
        return layout;
    }

    private Drawable resolveBackground() {
        if (this.background != null) {
            return this.background;
        }
        // Zero means no resource id. A missing context also leaves the view's background
        // unchanged.
        if (this.backgroundResId != 0 && this.context != null) {
            return this.context.getResources().getDrawable(this.backgroundResId);
        }
        return null;
    }

    /**
     * When no view is given, withContext must be called first, because the new layout is created
     * from that context.
     */
    public View build() {
        View v = this.view;
        if (v == null) v = createLayout();
        applyBackground(v);
        return v;
    }

    public BackgroundViewBuilder withBackgroundResId(int backgroundResId) {
        this.backgroundResId = backgroundResId;
        return this;
    }

    public BackgroundViewBuilder withContext(Context context) {
        this.context = context;
        return this;
    }
}
