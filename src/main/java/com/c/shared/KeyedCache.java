/*
 * Weakly keyed store of objects plus an abstract key generator; the process-wide shared instance
 * uses Long keys.
 */
package com.c.shared;

import java.util.WeakHashMap;

public abstract class KeyedCache<T> {
	private static KeyedCache<Long> sharedIds = new LongKeyCache();

	public static KeyedCache<Long> shared() {
		return sharedIds;
	}

	/**
	 * Created only by init, so a subclass must call it before get or put.
	 */
	private WeakHashMap<T, Object> map;

	public abstract T nextKey();

	public Object get(T id) {
		return map.get(id);
	}

	public T put(T id, Object value) {
		map.put(id, value);
		return id;
	}

	protected void init() {
		map = new WeakHashMap<T, Object>();
	}
}
