package com.app.shared.resolver;

public interface ResolveHandle {

	boolean isDone();

	void cancel();
}
