/*
 * Lets the fragment ask its hosting activity to close the browser.
 */
package com.app.download;

public interface BrowserHost {
	void closeBrowser();
}
