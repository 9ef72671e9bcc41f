// Stand-in for the Flurry Ads SDK (not served by any registry): the ad size its callers ask for.
package com.flurry.android;

public enum FlurryAdSize {
	FULLSCREEN
}
