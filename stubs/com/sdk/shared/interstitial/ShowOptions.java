// Stand-in for the shared interstitial SDK (not served by any registry): the options handed to show().
package com.sdk.shared.interstitial;

public class ShowOptions {
	public static final int EXTRA_OPTION = 1;

	public int extraOption;

	/** Nothing is shown by the stand-in SDK, so the style is not kept. */
	public ShowOptions(PresentationStyle style) {
	}
}
