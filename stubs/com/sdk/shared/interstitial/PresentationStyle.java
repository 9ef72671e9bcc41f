// Stand-in for the shared interstitial SDK (not served by any registry): how an interstitial is presented.
package com.sdk.shared.interstitial;

public enum PresentationStyle {
	OVERLAY
}
