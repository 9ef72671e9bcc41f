// Stand-in for the InMobi SDK's native ad (not served by any registry): never fills; each load ends,
// posted on the main thread, in the listener's onNativeRequestFailed(NO_FILL).
package com.inmobi.monetization;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

public class IMNative {
	private final IMNativeListener listener;

	public IMNative(String placementId, IMNativeListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onNativeRequestFailed(IMErrorCode.NO_FILL);
				}
			}
		});
	}

	/** The ad's content JSON; none, since no ad is ever served. */
	public String getContent() {
		return null;
	}

	/** No ad, so nothing to attach or detach. */
	public void attachToView(ViewGroup view) {
	}

	public void detachFromView() {
	}
}
