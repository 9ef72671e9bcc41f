/*
 * Failure reasons passed to FailureListener; currently only one value.
 */
package com.downloader;

public enum FailureReason {
	NoFinderAvailable
}
