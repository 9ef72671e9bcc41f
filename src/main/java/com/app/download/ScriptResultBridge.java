/*
 * Evaluates a JavaScript expression in a WebView and delivers its value to a ResultCallback on the
 * main thread. Each request uses a fresh random token, and setResult accepts only a reply that
 * carries the current token, then clears the state so each callback fires at most once. A newer
 * request replaces the pending one.
 */
package com.app.download;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.security.SecureRandom;

class ScriptResultBridge {

	private static final SecureRandom RANDOM = new SecureRandom();

	/**
	 * Made unique per instance from the clock and random hex, so the page cannot easily predict
	 * the interface name.
	 */
	String bridgeName = "__r_"+System.currentTimeMillis()+"_"+randomHex();
	ResultCallback callback;
	private String requestToken;

	private static String randomHex() {
		byte[] bytes = new byte[16];
		RANDOM.nextBytes(bytes);
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for(byte b : bytes) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}

	void evaluateScript(WebView webView, String script, ResultCallback cb) {

		final String token = randomHex();
		// A null result comes back as the bare token, and any other result as the token, a colon,
		// then the value.
		final String wrappedScript = "javascript:(function(r){"+bridgeName+".setResult(r==null?'"+token+"':'"+token+":'+r);})("+script+");";
		Log.d(BaseApp.TAG, "javascript:"+bridgeName+".setResult("+script+");");
		synchronized(this) {
			callback = cb;
			requestToken = token;
		}
		webView.loadUrl(wrappedScript);
	}

	@JavascriptInterface
	public void setResult(final String result) {
		final ResultCallback cb;
		final String value;
		synchronized(this) {
			if(callback == null || requestToken == null || result == null) {
				return;
			}
			// With token "ab", the reply "ab" gives null, "ab:x" gives "x", and "zz:x" is dropped.
			if(result.equals(requestToken)) {
				value = null;
			}
			else if(result.startsWith(requestToken + ":")) {
				value = result.substring(requestToken.length() + 1);
			}
			else {
				return;
			}
			cb = callback;
			callback = null;
			requestToken = null;
		}
		// JavaScript interface methods run on a WebView background thread, so the callback is
		// posted to the main looper.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				cb.onResult(value);
			}
		});
	}
}
