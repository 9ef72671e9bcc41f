package com.core.bookmarks;

import com.common.tracking.TrackerException;

public class BookmarkStoreException extends TrackerException {

	public BookmarkStoreException(String message, Throwable cause) {
		super(message, cause);
	}

}
