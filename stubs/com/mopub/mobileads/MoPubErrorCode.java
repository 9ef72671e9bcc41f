// Stand-in for the MoPub SDK (not served by any registry): the error codes its callbacks carry.
package com.mopub.mobileads;

public enum MoPubErrorCode {
	ADAPTER_CONFIGURATION_ERROR,
	UNSPECIFIED,
	NETWORK_NO_FILL,
	INTERNAL_ERROR
}
