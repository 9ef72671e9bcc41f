/*
 * Factory for Ad instances; the implementations here return null when no ad can be made.
 */
package com.app.shared.compat.ads;

public interface AdProvider
{
	Ad createAd();
}
