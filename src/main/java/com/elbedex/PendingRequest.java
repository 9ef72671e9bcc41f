package com.elbedex;

import com.android.volley.Request;

/**
 * Holds the in-flight request so its callback can drop it from the pending set.
 */
class PendingRequest {
	/**
	 * Filled in only after the request is built; it is null until then.
	 */
	Request<?> request;
}
