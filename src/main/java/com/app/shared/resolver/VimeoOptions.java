/*
 * Preferred Vimeo quality names tried in order; null uses defaults.
 */
package com.app.shared.resolver;

@SuppressWarnings("UnusedDeclaration")
class VimeoOptions implements HandlerOptions {
	public String[] preferredFormats;
}
