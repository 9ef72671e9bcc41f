/*
 * Lets a fragment intercept the back key; returning true means it handled the press.
 */
package com.app.download;

public interface BackHandler {
	boolean consumeBack ();
}
