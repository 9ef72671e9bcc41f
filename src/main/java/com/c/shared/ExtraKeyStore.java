/*
 * Singleton that stores objects under long ids so an intent extra can carry just the id; each key
 * stays strongly held until it is retrieved with drop.
 */
package com.c.shared;

import android.content.Intent;

import java.util.HashSet;

public class ExtraKeyStore {
	private static ExtraKeyStore INSTANCE = new ExtraKeyStore();

	public static ExtraKeyStore getInstance() {
		return INSTANCE;
	}

	private KeyedCache<Long> ids = KeyedCache.shared();
	private HashSet<Long> pending = new HashSet<Long>();

	public Long store(long id, Object value) {
		// Long.MIN_VALUE is the missing-extra default in retrieveFromIntent, so it must never name
		// a stored value.
		if (id == Long.MIN_VALUE)
			throw new IllegalArgumentException(id + " cannot be used as a key.");

		Long key = id; // one boxed key: pending holds the very object the weak map keys on
		pending.add(key);
		return ids.put(key, value);
	}

	public Long storeWithNewId(Object value) {
		return store(nextId(), value);
	}

	public Object retrieve(long id) {
		return retrieve(id, true);
	}

	public Object retrieve(long id, boolean drop) {
		Object value = ids.get(id);
		// Releasing the strong key lets the weak-map entry be collected; drop false keeps the
		// value retrievable.
		if (drop) pending.remove(id);
		return value;
	}

	public Object retrieveFromIntent(Intent intent, String extraKey) {
		return retrieve(intent.getLongExtra(extraKey, Long.MIN_VALUE));
	}

	public long nextId() {
		return ids.nextKey();
	}
}
