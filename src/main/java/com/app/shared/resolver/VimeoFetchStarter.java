/*
 * Future starter that hands the control to the extractor's fetch when the future starts.
 */
package com.app.shared.resolver;

import com.c.shared.resolve.future.FutureControl;
import com.c.shared.resolve.future.FutureStarter;

class VimeoFetchStarter implements FutureStarter {

	final VimeoExtractor extractor;

	VimeoFetchStarter(VimeoExtractor extractor) {
		this.extractor = extractor;
	}

	@Override
	public void start(FutureControl callback) {
		extractor.fetch(callback);
	}
}
