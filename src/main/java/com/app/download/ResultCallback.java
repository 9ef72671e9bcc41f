/*
 * Receives a script's value; null when the expression gave null or undefined.
 */
package com.app.download;

interface ResultCallback {
	void onResult(Object value);
}
