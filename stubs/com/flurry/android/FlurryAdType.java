// Stand-in for the Flurry Ads SDK (not served by any registry): the kind of ad handed to shouldDisplayAd.
package com.flurry.android;

public enum FlurryAdType {
}
