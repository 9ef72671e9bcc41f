// Stand-in for the MoPub SDK's banner view (not served by any registry): an empty view that never fills;
// each load ends, posted on the main thread, in the listener's onBannerFailed(NETWORK_NO_FILL).
package com.mopub.mobileads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class MoPubView extends FrameLayout {
	public interface BannerAdListener {
		void onBannerLoaded(MoPubView banner);

		void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);

		void onBannerClicked(MoPubView banner);

		void onBannerExpanded(MoPubView banner);

		void onBannerCollapsed(MoPubView banner);
	}

	private BannerAdListener listener;

	public MoPubView(Context context) {
		super(context);
	}

	/** No ad unit is ever asked: the stand-in never fills. */
	public void setAdUnitId(String adUnitId) {
	}

	public void setBannerAdListener(BannerAdListener listener) {
		this.listener = listener;
	}

	public void setAutorefreshEnabled(boolean enabled) {
	}

	public void loadAd() {
		// posted through a main-thread Handler: View.post waits until the view is attached
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onBannerFailed(MoPubView.this, MoPubErrorCode.NETWORK_NO_FILL);
				}
			}
		});
	}

	public void destroy() {
		listener = null;
		removeAllViews();
	}
}
