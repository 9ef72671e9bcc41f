/*
 * Holds the text colour and one background for each button position in a segmented control.
 */
package common.widget;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

public class SegmentStyle {
    public ColorStateList textColor;
    public Drawable firstButtonBackground;
    public Drawable lastButtonBackground;
    public Drawable singleButtonBackground;
    public Drawable middleButtonBackground;

    public SegmentStyle() {
    }

    /**
     * Copies references only, so both styles share the same ColorStateList and Drawable objects.
     */
    public SegmentStyle(SegmentStyle copy) {
        this.textColor = copy.textColor;
        this.firstButtonBackground = copy.firstButtonBackground;
        this.lastButtonBackground = copy.lastButtonBackground;
        this.middleButtonBackground = copy.middleButtonBackground;
        this.singleButtonBackground = copy.singleButtonBackground;
    }
}
