// Stand-in for the shared interstitial SDK (not served by any registry): the error a failed load reports.
package com.sdk.shared.interstitial;

public class AdError {
	private final AdErrorCode code;

	public AdError(AdErrorCode code) {
		this.code = code;
	}

	public AdErrorCode getCode() {
		return code;
	}
}
