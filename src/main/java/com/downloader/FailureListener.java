/*
 * Called with a reason when an operation fails.
 */
package com.downloader;

public interface FailureListener {
	public void onFailure(FailureReason reason);
}
