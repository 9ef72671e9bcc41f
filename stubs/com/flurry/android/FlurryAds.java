// Stand-in for the Flurry Ads SDK (not served by any registry): an ad space never fills; each fetch ends,
// posted on the main thread, in the listener's spaceDidFailToReceiveAd.
package com.flurry.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

public final class FlurryAds {
	private static final Handler handler = new Handler(Looper.getMainLooper());
	private static FlurryAdListener listener;

	private FlurryAds() {
	}

	public static void setAdListener(FlurryAdListener adListener) {
		listener = adListener;
	}

	public static void fetchAd(Context context, final String adSpace, ViewGroup container, FlurryAdSize size) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.spaceDidFailToReceiveAd(adSpace);
				}
			}
		});
	}

	public static boolean isAdReady(String adSpace) {
		return false;
	}

	public static void displayAd(Context context, final String adSpace, ViewGroup container) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onRenderFailed(adSpace);
				}
			}
		});
	}
}
