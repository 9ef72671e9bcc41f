/*
 * Fans one broadcast out to receivers named in this receiver's own manifest meta-data. onReceive
 * gates on shouldReceive, dispatch reads the names, ReceiverIterator instantiates each one, and
 * each instance gets the same context and intent in turn. Subclasses can override shouldReceive,
 * receiverClassNames or receiverIterator to change the gate, the names or how instances are made.
 */
package com.c.shared;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.c.appsupport.IntentUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class ChainedReceiver extends BroadcastReceiver {
	protected static String TAG = "BroadcastReceiver";

	private static List<String> receiverNames = new ArrayList<String>();
	protected static Iterator<BroadcastReceiver> iteratorFor(String[] classNames) {
		return new ReceiverIterator(Arrays.asList(classNames).iterator());
	}

	public static List<String> readReceiverNames(Context context, ComponentName name) {
		ActivityInfo receiverInfo;
		try {
			// Without GET_META_DATA the returned info carries no meta-data.
			receiverInfo = context.getPackageManager().getReceiverInfo(name , PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			Log.w(TAG, e);
			// Failure yields the shared static list, which nothing here fills, rather than null.
			return receiverNames;
		}
		if (receiverInfo.metaData == null) {
			Log.w(TAG, "metadata unavailable");
			return receiverNames;
		}
		List<String> names = new ArrayList<String>();
		for (String metaname : receiverInfo.metaData.keySet()) {
			// Only "receiver."-prefixed keys count, and their values are class names:
			// receiver.a=com.x.A adds com.x.A, in the order the key set yields them.
			if (metaname.startsWith("receiver.")) {
				names.add(receiverInfo.metaData.getString(metaname));
			}
		}
		return names;
	}	

	public static List<String> readReceiverNames(Context context, ChainedReceiver receiver) {
		// Uses the runtime class, so each subclass reads its own manifest entry.
		return readReceiverNames(context, new ComponentName(context, receiver.getClass().getName()));
	}

	protected boolean shouldReceive(Intent intent) {
		return IntentUtils.hasExtras(intent);
	}

	protected String[] receiverClassNames(Context context, Intent intent) {
		List<String> names = readReceiverNames(context, this);
		return names.toArray(new String[names.size()]);
	}

	protected void dispatch(Context context, Intent intent) {
		Iterator<BroadcastReceiver> iterator = receiverIterator(context, intent);
		while (iterator.hasNext()) {
			try {
				BroadcastReceiver receiver = iterator.next();
				// Null marks a name ReceiverIterator could not instantiate.
				if (receiver != null) {
					receiver.onReceive(context, intent);
				}
			} catch (Exception e) {
				// A throwing receiver is logged and the remaining ones still run.
				Log.w(TAG, e);
			}
		}
	}
	
	protected Iterator<BroadcastReceiver> receiverIterator(Context context, Intent intent) {
		return iteratorFor(receiverClassNames(context, intent));
	}

	@Override public void onReceive(Context context, Intent intent) {
		if (shouldReceive(intent)) dispatch(context, intent);
	}
}
