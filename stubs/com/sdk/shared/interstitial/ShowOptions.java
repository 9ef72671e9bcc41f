// Stand-in for the shared interstitial SDK (not served by any registry): the options handed to show().
package com.sdk.shared.interstitial;

public class ShowOptions {
	public static final int EXTRA_OPTION = 1;

	public final PresentationStyle style;
	public int extraOption;

	public ShowOptions(PresentationStyle style) {
		this.style = style;
	}
}
