/*
 * Bitmask of the event types one observer receives, with the observer itself.
 */
package com.downloader;

class TargetFlags {
	TargetFlags(long flags, ProgressListener target) {
		// Only the low three bits are kept here; for example, 0x0F becomes 0x07.
		this.flags = flags & 0x07L;
		this.target = target;
	}

	boolean isClear() {
		return (flags & 0x07L) == 0;
	}

	boolean hasFlag(long f) {
		return (flags & f) != 0;
	}

	void addFlag(long f) {
		flags |= f;
	}

	void removeFlag(long f) {
		flags &= ~f;
	}

	private long flags;
	public final ProgressListener target;

	private TargetFlags() {
		this(0L, null);
	}
}
