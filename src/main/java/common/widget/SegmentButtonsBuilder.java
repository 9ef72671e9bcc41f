/*
 * Collects RadioButtons with ids and labels; build applies a SegmentStyle to them by position and
 * hands them back, emptying its own list so the same builder can start a new set.
 */
package common.widget;

import android.content.Context;
import android.widget.RadioButton;

import java.util.ArrayList;
import java.util.List;

public class SegmentButtonsBuilder {

    private Context context;
    private SegmentStyle style;
    private List<RadioButton> buttons;

    public SegmentButtonsBuilder(Context context, SegmentStyle style) {
        this.context = context;
        this.style = style;
        this.buttons = new ArrayList<>();
    }

    /**
     * Protected so a subclass can supply a differently styled button.
     */
    protected RadioButton createButton(Context context) {
        return new RadioButton(context, null, android.R.attr.buttonStyleSmall);
    }

    public SegmentButtonsBuilder addButton(int buttonId, CharSequence label) {
        RadioButton button = createButton(context);
        button.setId(buttonId);
        button.setText(label);

        buttons.add(button);
        return this;
    }

    public List<RadioButton> build() {
        SegmentedControlUtil.applyStyle(style, buttons);
        // The copy is taken before clear(), so the list returned to the caller stays full.
        List<RadioButton> ret = new ArrayList<>(buttons);
        buttons.clear();
        return ret;
    }
}
