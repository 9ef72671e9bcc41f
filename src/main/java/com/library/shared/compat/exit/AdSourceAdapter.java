/*
 * Adapts an AdProvider to AdSource by wrapping each created Ad in an ExitAdWrapper.
 */
package com.library.shared.compat.exit;

import com.app.shared.compat.ads.Ad;
import com.app.shared.compat.ads.AdProvider;
import com.app.shared.compat.ads.NullAd;

public class AdSourceAdapter implements AdSource {
	private AdProvider source;

	public AdSourceAdapter(AdProvider source) {
		this.source = source;
	}

	@Override
	public ExitAd createAd() {
		Ad ad = source.createAd();
		// A null result becomes a NullAd, so the wrapper never holds null.
		if (ad == null) {
			ad = new NullAd();
		}
		return new ExitAdWrapper(ad);
	}

}
