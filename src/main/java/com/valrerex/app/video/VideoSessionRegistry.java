/*
 * Process-wide registry of VideoSessionFactory instances keyed by getKey. createSession asks each
 * factory whose supports accepts the uri and returns the first non-null session, or null when none
 * produces one.
 */
package com.valrerex.app.video;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class VideoSessionRegistry {
	private static VideoSessionRegistry instance = new VideoSessionRegistry();

	public static VideoSessionRegistry getInstance() {
		return instance;
	}

	private Map<String, VideoSessionFactory> factories = new HashMap<String, VideoSessionFactory>();

	public PlaybackSession createSession(Uri uri, VideoReadyCallback callback) {
		// HashMap iteration order is unspecified. When several factories support a uri, which one
		// is tried first does not follow registration order.
		for (VideoSessionFactory factory : factories.values()) {
			if (factory.supports(uri)) {
				PlaybackSession session = factory.createSession(uri, callback);
				if (session != null) {
					return session;
				}
			}
		}
		return null;
	}

	public void registerFactory(VideoSessionFactory factory) {
		// Registering a second factory with the same key replaces the earlier one.
		this.factories.put(factory.getKey(), factory);
	}
}
