/*
 * Contract for a site handler: matching URIs, parsing options, naming itself and starting an async
 * resolve.
 */
package com.app.shared.resolver;

import android.net.Uri;
import android.os.Bundle;

public interface VideoHandler {
	ResolveHandle resolve(Uri uri, HandlerOptions options, ResultListener listener);
	HandlerOptions parseOptions(Bundle options);
	String getName();
	boolean canHandle(Uri uri);
}
