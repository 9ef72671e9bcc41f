/*
 * Cancel check that cancels the held transfer whenever it is queried and then reports cancellation
 * as true.
 */
package com.app.shared.resolver;

import com.c.shared.resolve.future.CancelCheck;

class VimeoCancelCallback implements CancelCheck {

	final VimeoExtractor extractor;
	final Transfer transfer;

	VimeoCancelCallback(VimeoExtractor extractor, Transfer transfer) {
		this.extractor = extractor;
		this.transfer = transfer;
	}

	@Override
	public boolean isCancelled() {
		this.transfer.cancel();
		return true;
	}
}
