/*
 * Ad on/off override, and the epoch-millisecond time until BaseApp honours it.
 */
package com.app.download;

class AdState {

	boolean enabled;
	long expiry;

}
