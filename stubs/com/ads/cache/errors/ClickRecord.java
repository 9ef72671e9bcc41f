// Stand-in for the Chartboost-like ad SDK of com.ads.cache (not served by any registry): why a click was not recorded.
package com.ads.cache.errors;

public enum ClickRecord {
}
