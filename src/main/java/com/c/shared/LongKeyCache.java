/*
 * Long-keyed cache whose keys count up from 128, so the first nextKey returns 129.
 */
package com.c.shared;

public final class LongKeyCache extends KeyedCache<Long> {
	private long current = 128L;

	public LongKeyCache() {
		init();
	}

	@Override public Long put(Long id, Object value) {
		// Rejects Long.MIN_VALUE, the same key ExtraKeyStore refuses.
		if (id == Long.MIN_VALUE)
			throw new IllegalArgumentException(id + " cannot be used as a key");
		return super.put(id, value);
	}

	@Override public Long nextKey() {
		return nextId();
	}

	public Long nextId() {
		return ++current;
	}
}
