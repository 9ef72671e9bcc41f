/*
 * Preferred Dailymotion format labels, tried in order; null means defaults.
 */
package com.app.shared.resolver;

@SuppressWarnings("UnusedDeclaration")
class DailymotionOptions implements HandlerOptions {
	public String[] preferredFormats;
}
