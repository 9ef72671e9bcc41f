/*
 * Process-wide registry of video handlers, searched in registration order: the first handler whose
 * canHandle accepts a URI, or whose name matches exactly, is returned. The legacy lookups return
 * null when that handler lacks the legacy interface. It also exposes the shared thread-pool
 * executor used to run async tasks.
 */
package com.app.shared.resolver;

import android.net.Uri;
import android.os.AsyncTask;

import com.c.shared.TaskExecutor;

import java.util.ArrayList;
import java.util.concurrent.Executor;

public class ResolverRegistry {
	private static ResolverRegistry INSTANCE = new ResolverRegistry();

	public static ResolverRegistry getInstance() {
		return INSTANCE;
	}

	/**
	 * Order matters; handlers registered earlier take priority when several accept one URI.
	 */
	private ArrayList<VideoHandler> handlers = new ArrayList<VideoHandler>();
	private Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;

	private LegacyVideoHandler asLegacy(VideoHandler handler) {
		LegacyVideoHandler result;
		if (handler instanceof LegacyVideoHandler) {
			result = (LegacyVideoHandler) handler;
		}
		else {
			result = null;
		}
		return result;
	}

	/**
	 * Runs the task on this registry's executor through TaskExecutor.
	 */
	public <A> AsyncTask<A, ?, ?> execute(AsyncTask<A, ?, ?> task, A... args) {
		return TaskExecutor.execute(getExecutor(), task, args);
	}

	public VideoHandler findByName(String name) {
		VideoHandler result = null;
		for (VideoHandler handler : handlers) {
			if (handler.getName().equals(name)) {
				result = handler;
				break;
			}
		}
		return result;
	}

	public void register(VideoHandler handler) {
		handlers.add(handler);
	}

	public boolean canResolve(Uri uri) {
		return findHandler(uri) != null;
	}

	public VideoHandler findHandler(Uri uri) {
		VideoHandler result = null;
		for (VideoHandler handler : handlers) {
			if (handler.canHandle(uri)) {
				result = handler;
				break;
			}
		}
		return result;
	}

	public LegacyVideoHandler findLegacyHandler(String name) {
		return asLegacy(findByName(name));
	}

	public LegacyVideoHandler findLegacyForUri(Uri uri) {
		return asLegacy(findHandler(uri));
	}

	public Executor getExecutor() {
		return executor;
	}
}
