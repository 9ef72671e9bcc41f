// Stand-in for the shared interstitial SDK (not served by any registry): the error code of a failed load.
package com.sdk.shared.interstitial;

public enum AdErrorCode {
	ADVERTISEMENT_UNAVAILABLE
}
