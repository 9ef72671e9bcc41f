package com.common.tracking;

/**
 * A store the application holds open while it runs (BaseApp.getTracker) and closes when it terminates.
 */
public interface Tracker {

	void close() throws TrackerException;

}
