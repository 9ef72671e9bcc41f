/*
 * Selects where AdManager.refresh gets an ad: provider or host.
 */
package com.app.shared.compat.manager;

public enum AdType
{
	InterstitialAd,
	ApplicationCustom
}
