/*
 * Turns a list of RadioButtons into a segmented control: applyStyle gives each button the text
 * colour and the background for its position, and layoutButtons replaces a view's children with
 * the buttons at equal widths.
 */
package common.widget;

import android.annotation.TargetApi;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.List;

public class SegmentedControlUtil {

    @TargetApi(16)
    private static void setButtonBackground(View view, Drawable drawable) {
        // A null background leaves the button's current background in place.
        if (drawable == null) {
            return;
        }

        if (Build.VERSION.SDK_INT >= 16) {
            view.setBackground(drawable);
        } else {
            // noinspection deprecation
            view.setBackgroundDrawable(drawable);
        }
    }

    public static void layoutButtons(SegmentedControlView view, List<RadioButton> buttons) {
        view.removeAllViews();

        // Width 0 with weight 1 splits the row equally; the same params object is passed for every
        // button.
        RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(0, RadioGroup.LayoutParams.MATCH_PARENT, 1.0f);
        for (int i = 0, n = buttons.size(); i < n; i++) {
            RadioButton button = buttons.get(i);
            view.addView(button, i, layoutParams);
        }
    }

    public static void applyStyle(SegmentStyle style, List<RadioButton> buttons) {
        for (int i = 0, n = buttons.size(); i < n; i++) {
            RadioButton button = buttons.get(i);
            button.setTextColor(style.textColor);
            // An empty StateListDrawable hides the radio circle.
            button.setButtonDrawable(new StateListDrawable());

            Drawable background;
            // Example: one button gets the single background; two get first and last; three get
            // first, middle and last.
            if (i == 0) {
                background = n == 1 ? style.singleButtonBackground : style.firstButtonBackground;
            } else if (i + 1 == n) {
                background = style.lastButtonBackground;
            } else {
                background = style.middleButtonBackground;
            }

            setButtonBackground(button, background);
        }
    }
}
