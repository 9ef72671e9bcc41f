/*
 * Handler variant that returns a ResolveResult directly rather than via a listener.
 */
package com.app.shared.resolver;

import android.net.Uri;

@Deprecated public interface LegacyVideoHandler extends VideoHandler {
	@Deprecated ResolveResult resolveLegacy(Uri uri, HandlerOptions options);
}
