/*
 * A Button subclass that adds nothing beyond the three standard view constructors, so layouts can
 * refer to it by its own class name.
 */
package app.playlist.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class PopupButton extends Button
{
	public PopupButton(Context context)
	{
		super(context);
	}

	public PopupButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public PopupButton(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}
}
