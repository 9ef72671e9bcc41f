// Stand-in for the Chartboost-like ad SDK of com.ads.cache (not served by any registry): why an ad failed to load.
package com.ads.cache.errors;

public enum AdError {
}
