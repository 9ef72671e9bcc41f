/*
 * Holds a Handler, an empty object list and an empty byte buffer; the no-argument form makes a
 * Handler on the calling thread's Looper.
 */
package com.c.shared;

import android.os.Handler;

import java.util.ArrayList;

public class EventQueue {
	private Handler handler;
	private ArrayList<Object> queue;
	private byte[] buffer;

	public EventQueue() {
		this(new Handler());
	}

	public EventQueue(Handler handler) {
		queue = new ArrayList<Object>();
		buffer = new byte[] {};
		this.handler = handler;
	}
}
