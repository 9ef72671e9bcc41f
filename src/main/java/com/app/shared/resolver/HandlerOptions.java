/*
 * Marker type for per-handler resolve options; handlers cast it to their own class.
 */
package com.app.shared.resolver;

public interface HandlerOptions {
}
