/*
 * Lazily turns class names into new BroadcastReceiver instances through their no-argument
 * constructors, one per next call.
 */
package com.c.shared;

import android.content.BroadcastReceiver;
import android.util.Log;

import java.util.Iterator;

class ReceiverIterator implements Iterator<BroadcastReceiver> {
	private Iterator<String> classNames;

	ReceiverIterator(Iterator<String> names) {
		classNames = names;
	}

	@Override public BroadcastReceiver next() {
		String className = classNames.next();

		try {
			return (BroadcastReceiver) Class.forName(className).newInstance();
		} catch (Exception e) {
			Log.w(ChainedReceiver.TAG, e);
			return null;
		}
	}

	@Override public boolean hasNext() {
		return classNames.hasNext();
	}

	@Override public void remove() {
		classNames.remove();
	}
}
