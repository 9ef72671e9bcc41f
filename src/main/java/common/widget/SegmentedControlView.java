/*
 * A RadioGroup that lays out horizontally by default; when inflated from XML it reads the standard
 * Android orientation attribute and falls back to horizontal if it is missing.
 */
package common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

public class SegmentedControlView extends RadioGroup {

    public SegmentedControlView(Context context) {
        super(context);

        setOrientation(HORIZONTAL);
    }

    public SegmentedControlView(Context context, AttributeSet attrs) {
        super(context, attrs);

        int orientation = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "orientation", HORIZONTAL);
        setOrientation(orientation);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }
}
