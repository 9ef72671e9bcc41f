/*
 * Pairs a source key, a field name or quality, with a format label.
 */
package com.app.shared.resolver;

class FormatAlias {
	public final String key;
	public final String label;

	FormatAlias(String key, String label) {
		this.key = key;
		this.label = label;
	}
}
