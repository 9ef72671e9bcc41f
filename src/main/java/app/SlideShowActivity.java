package app;

import com.valrerex.ui.SlideShowHostActivity;

/**
 * The slide-show screen as the app starts it (see {@link SlideShowHostActivity#createIntent}).
 */
public class SlideShowActivity extends SlideShowHostActivity {
}
