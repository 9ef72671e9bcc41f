/*
 * Provider that never supplies an ad, so AdManager.requestAd yields null.
 */
package com.app.shared.compat.ads;

public class NullAdProvider implements AdProvider
{
	@Override
	public Ad createAd() {
		return null;
	}
}
