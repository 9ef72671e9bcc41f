package com.common.tracking;

public class TrackerException extends Exception {

	public TrackerException(String message, Throwable cause) {
		super(message, cause);
	}

}
