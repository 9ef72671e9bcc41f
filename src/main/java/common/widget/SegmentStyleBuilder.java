/*
 * Loads colours and drawables from resource ids into a SegmentStyle through chained setters. Each
 * setter throws Resources.NotFoundException for an id that does not exist.
 */
package common.widget;

import android.content.Context;
import android.content.res.Resources;

public class SegmentStyleBuilder {

    private Context context;
    private SegmentStyle style;

    public SegmentStyleBuilder(Context context) {
        this.context = context;
        this.style = new SegmentStyle();
    }

    private Resources getResources() {
        return context.getResources();
    }

    public SegmentStyle build() {
        // Returns a copy, so later setter calls on this builder do not change styles already
        // built, though the drawables inside are shared objects.
        return new SegmentStyle(style);
    }

    public SegmentStyleBuilder setTextColor(int resId) {
        this.style.textColor = getResources().getColorStateList(resId);
        return this;
    }

    public SegmentStyleBuilder setFirstButtonBackground(int resId) {
        this.style.firstButtonBackground = getResources().getDrawable(resId);
        return this;
    }

    public SegmentStyleBuilder setLastButtonBackground(int resId) {
        this.style.lastButtonBackground = getResources().getDrawable(resId);
        return this;
    }

    public SegmentStyleBuilder setMiddleButtonBackground(int resId) {
        this.style.middleButtonBackground = getResources().getDrawable(resId);
        return this;
    }

    public SegmentStyleBuilder setSingleButtonBackground(int resId) {
        this.style.singleButtonBackground = getResources().getDrawable(resId);
        return this;
    }
}
