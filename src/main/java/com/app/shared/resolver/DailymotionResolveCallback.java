/*
 * Task work that runs one Dailymotion extraction on the task's thread, giving the extractor the
 * task's cancel check before calling extract with the stored URI and options.
 */
package com.app.shared.resolver;

import android.net.Uri;

import com.c.shared.resolve.task.TaskCancelCheck;
import com.c.shared.resolve.task.TaskWork;

class DailymotionResolveCallback implements TaskWork {

	final DailymotionHandler handler;
	final DailymotionExtractor extractor;
	final Uri uri;
	final HandlerOptions options;

	DailymotionResolveCallback(DailymotionHandler handler,
	                           DailymotionExtractor extractor,
	                           Uri uri, HandlerOptions options) {
		this.handler = handler;
		this.extractor = extractor;
		this.uri = uri;
		this.options = options;
	}

	@Override
	public ResolveResult doWork(TaskCancelCheck cancelChecker) {
		// Must precede extract, which checks cancellation once after the page is read.
		extractor.setCancelCheck(cancelChecker);
		return extractor.extract(this.uri, (DailymotionOptions) this.options);
	}
}
