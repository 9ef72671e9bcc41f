/*
 * Callback that UrlDialog's OK button calls with the text exactly as typed.
 */
package com.app.download;

public interface UrlListener {
	
	void onUrlEntered(String url);

}
